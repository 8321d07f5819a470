/*
 * Holds the logo, content and time views of one message_subtype_list_item row, found once when
 * MessageSubTypeAdapter inflates the row and kept in its tag, along with the adapter that built
 * it.
 */
package com.caldenex.serviceplatform.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.healthhandan.R;

public class SubTypeViewHolder {

	final MessageSubTypeAdapter adapter;

	/**
	 * logo
	 */
	public final ImageView logo;
	/**
	 * 消息内容
	 */
	public final TextView content;
	/**
	 * 时间
	 */
	public final TextView timeText;
	/**
	 * 消息布局
	 */
	public final View itemView;

	public SubTypeViewHolder(MessageSubTypeAdapter adapter, View view) {
		this.adapter = adapter;
		logo = (ImageView) view.findViewById(R.id.logo);
		content = (TextView) view.findViewById(R.id.content);
		timeText = (TextView) view.findViewById(R.id.timeText);
		itemView = view;
	}
}
