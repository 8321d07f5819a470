/*
 * Holds the child views of one message_listview_item row so MessageListAdapter looks them up once
 * per inflated row rather than on every getView; it is stored as the row's tag.
 */
package com.caldenex.serviceplatform.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.healthhandan.R;

public class MessageViewHolder {

	/**
	 * logo
	 */
	public final ImageView typeLogo;
	/**
	 * 消息名字
	 */
	public final TextView typeName;
	/**
	 * 最新消息的时间
	 */
	public final TextView lastTime;
	/**
	 * 最新的消息内容
	 */
	public final TextView content;
	/**
	 * 红点
	 */
	public final ImageView redDot;
	/**
	 * 消息布局
	 */
	public final View rootView;

	public MessageViewHolder(View view) {
		typeLogo = (ImageView) view.findViewById(R.id.msgTypeLogo);
		typeName = (TextView) view.findViewById(R.id.msgType);
		lastTime = (TextView) view.findViewById(R.id.lastTime);
		content = (TextView) view.findViewById(R.id.msgContent);
		redDot = (ImageView) view.findViewById(R.id.message_red_dot);
		// None of the lookups is checked, so a layout lacking one of these ids leaves that field
		// null.
		rootView = view;
	}
}
