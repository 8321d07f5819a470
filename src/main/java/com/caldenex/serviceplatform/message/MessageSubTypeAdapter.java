/*
 * Binds a list of MessageItem objects to message_subtype_list_item rows showing a type icon,
 * content and formatted time, reusing rows through a SubTypeViewHolder kept in each row's tag. A
 * null list counts as empty, and getMessage returns null for a null list or an index at or past
 * the end.
 */
package com.caldenex.serviceplatform.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.model.MessageItem;
import com.caldenex.serviceplatform.utils.TimeUtil;

import java.util.List;

/**
 * 消息二级分类页的消息Item
 * 
 */
public class MessageSubTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;

	public MessageSubTypeAdapter(List list, Context ctx) {
		super();
		this.items = list;
		this.inflater = LayoutInflater.from(ctx);
	}

	private void setTypeIcon(SubTypeViewHolder holder, int msgType) {
		if (holder == null) {
			return;
		}

		// Types outside 1–6 set no icon, so a recycled row keeps its previous one.
		switch (msgType) {
		// 系统消息
		case 5:
			holder.logo.setImageResource(R.drawable.message_system_info);
			break;
		// 通知中心
		case 6:
			holder.logo.setImageResource(R.drawable.message_government_news);
			break;
		// 疫苗信息
		case 1:
			holder.logo.setImageResource(R.drawable.message_immune);
			break;
		// 体检计划
		case 2:
			holder.logo.setImageResource(R.drawable.message_physical_exam);
			break;
		// 卫生动态
		case 3:
			holder.logo.setImageResource(R.drawable.message_sanitary_control);
			break;
		// 社区活动
		case 4:
			holder.logo.setImageResource(R.drawable.message_community_activity);
			break;
		}
	}

	public MessageItem getMessage(int index) {
		if (items != null && items.size() > index) {
			return (MessageItem) items.get(index);
		}

		return null;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		SubTypeViewHolder holder;
		// For a position past the end, convertView is returned as passed, without binding.
		if (items != null && items.size() > position) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.message_subtype_list_item, null);
				holder = new SubTypeViewHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				holder = (SubTypeViewHolder) convertView.getTag();
			}
			MessageItem item = (MessageItem) items.get(position);
			if (item != null) {
				this.setTypeIcon(holder, item.getType());
				holder.content.setText(item.getContent());
				// The time is scaled by 1000 in long arithmetic before formatting.
				holder.timeText.setText(TimeUtil.formatTime(item.getTime() * 1000L));
			}
		}
		return convertView;
	}
}
