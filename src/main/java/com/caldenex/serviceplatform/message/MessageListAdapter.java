/*
 * Binds a list of MessageItem objects to message_listview_item rows, each showing content,
 * formatted time, an unread red dot and a type icon with name. Rows are recycled: getView inflates
 * a row once, stores a MessageViewHolder in its tag, and later calls reuse that holder. Item ids
 * are simply positions.
 */
package com.caldenex.serviceplatform.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.app.ServicePlatformApp;
import com.caldenex.serviceplatform.model.MessageItem;
import com.caldenex.serviceplatform.utils.TimeUtil;

import java.util.List;

/**
 * 消息列表适配器
 * 
 */
public class MessageListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;

	public MessageListAdapter(List list, Context ctx) {
		super();
		this.items = list;
		this.inflater = LayoutInflater.from(ctx);
	}

	private void bindType(MessageViewHolder holder, int typeId) {
		if (holder == null) {
			return;
		}
		// Types outside 1–6 set nothing, so a recycled row keeps the icon and name it last showed.
		switch (typeId) {
		// 系统消息
		case 5:
			holder.typeLogo.setImageResource(R.drawable.message_system_info);
			holder.typeName.setText(ServicePlatformApp.getAppContext().getText(R.string.message_system_news));
			break;
		// 通知中心
		case 6:
			holder.typeLogo.setImageResource(R.drawable.message_government_news);
			holder.typeName.setText(ServicePlatformApp.getAppContext().getText(R.string.message_government_news));
			break;
		// 疫苗信息
		case 1:
			holder.typeLogo.setImageResource(R.drawable.message_immune);
			holder.typeName.setText(ServicePlatformApp.getAppContext().getText(R.string.message_immune));
			break;
		// 体检计划
		case 2:
			holder.typeLogo.setImageResource(R.drawable.message_physical_exam);
			holder.typeName.setText(ServicePlatformApp.getAppContext().getText(R.string.message_physical_exam));
			break;
		// 卫生动态
		case 3:
			holder.typeLogo.setImageResource(R.drawable.message_sanitary_control);
			holder.typeName.setText(ServicePlatformApp.getAppContext().getText(R.string.message_sanity_control));
			break;
		// 社区活动
		case 4:
			holder.typeLogo.setImageResource(R.drawable.message_community_activity);
			holder.typeName.setText(ServicePlatformApp.getAppContext().getText(R.string.message_community_activity));
			break;
		}
	}

	public MessageItem getMessage(int index) {
		return (MessageItem) items.get(index);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return getMessage(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_listview_item, null);
			holder = new MessageViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		MessageItem message = (MessageItem) items.get(index);
		// A null entry leaves the recycled row's previous content in place.
		if (message != null) {
			holder.content.setText(message.getContent());
			// The time is scaled by 1000 from seconds to milliseconds; the long literal keeps the
			// product from overflowing int, which would happen for any value above 2,147,483.
			holder.lastTime.setText(TimeUtil.formatTime(message.getTime() * 1000L));
			// Read state 0 shows the dot; any other value hides it.
			if (message.getReadState() != 0) {
				holder.redDot.setVisibility(View.INVISIBLE);
			} else {
				holder.redDot.setVisibility(View.VISIBLE);
			}
			bindType(holder, message.getType());
		}

		return convertView;
	}
}
