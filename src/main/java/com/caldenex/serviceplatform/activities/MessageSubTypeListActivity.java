/*
 * Lists the messages of one type, taken from the messageType extra (default 1), in an XListView
 * with pull-to-load and pull-to-refresh turned off; the type also picks the title. After loading,
 * the list is sorted and its first entry is marked read and saved through MessageDao. A long-press
 * context menu deletes one message from the list and the database, then marks the new first entry
 * read. onCreate reads the extra before the layout exists and binds views before loadMessages,
 * which needs listView and titleText.
 */
package com.caldenex.serviceplatform.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.Business.MessageManager;
import com.caldenex.serviceplatform.app.ServicePlatformApp;
import com.caldenex.serviceplatform.db.MessageDao;
import com.caldenex.serviceplatform.model.MessageItem;
import com.caldenex.serviceplatform.message.MessageSubTypeAdapter;
import com.caldenex.serviceplatform.views.xlistview.XListView;

import java.util.Collections;
import java.util.List;

public class MessageSubTypeListActivity extends BaseActivity {

	private XListView listView;
	private MessageSubTypeAdapter adapter;

	private Integer messageType;
	private List messages = null;

	public static void start(Activity activity, int type) {
		Intent intent = new Intent();
		intent.setClass(activity, MessageSubTypeListActivity.class);
		intent.putExtra("messageType", type);
		activity.startActivity(intent);
	}

	/**
	 * 标示消息的来源
	 */
	private void setTitle(TextView adviceTitleView, int type) {
		// A null view or a type outside 1–6 leaves the title unchanged.
		if (adviceTitleView == null) {
			return;
		}

		switch (type) {
		// 系统消息
		case 5:
			adviceTitleView.setText(ServicePlatformApp.getAppContext().getText(R.string.message_system_news));
			break;
		// 通知中心
		case 6:
			adviceTitleView.setText(ServicePlatformApp.getAppContext().getText(R.string.message_government_news));
			break;
		// 疫苗信息
		case 1:
			adviceTitleView.setText(ServicePlatformApp.getAppContext().getText(R.string.message_immune));
			break;
		// 体检计划
		case 2:
			adviceTitleView.setText(ServicePlatformApp.getAppContext().getText(R.string.message_physical_exam));
			break;
		// 卫生动态
		case 3:
			adviceTitleView.setText(ServicePlatformApp.getAppContext().getText(R.string.message_sanity_control));
			break;
		// 社区活动
		case 4:
			adviceTitleView.setText(ServicePlatformApp.getAppContext().getText(R.string.message_community_activity));
			break;
		}
	}

	private void initViews() {
		this.messageType = getIntent().getIntExtra("messageType", 1);
	}

	private void bindViews() {
		this.refreshButton.setVisibility(View.INVISIBLE);
		this.backLayout.setVisibility(View.VISIBLE);
		this.listView = (XListView) findViewById(R.id.msgListView);
		// Long-pressing a row then raises onCreateContextMenu with that row's position.
		this.registerForContextMenu(listView);

		backLayout.setOnClickListener(new BackClickListener(this));
	}

	private void loadMessages() {
		this.setTitle(this.titleText, messageType);
		messages = MessageManager.getMessages(messageType);

		// The adapter keeps this same list, so sorting it in place by the elements' natural order
		// reorders the rows, and later removals show up after notifyDataSetChanged.
		adapter = new MessageSubTypeAdapter(messages, this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		Collections.sort(messages);
		if (messages != null && messages.size() > 0) {
			MessageItem item = (MessageItem) messages.get(0);
			if (item != null) {
				// Only the first sorted message is marked read, both in memory and in the
				// database.
				item.setReadState(1);
				MessageDao.getInstance().updateMessage(item);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initViews();
		setContentView(R.layout.activity_message_subtype);
		this.bindViews();
		this.loadMessages();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Added without an id, so the item's id is Menu.NONE, which onContextItemSelected checks.
		menu.add(R.string.message_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case Menu.NONE:
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			int position = info.position;
			// 列表带头部，位置需减一
			if (position > 0 && messages != null && messages.size() > position - 1) {
				MessageItem deleteMessage = (MessageItem) messages.get(position - 1);
				if (deleteMessage != null) {
					messages.remove(deleteMessage);
					adapter.notifyDataSetChanged();
					MessageDao.getInstance().deleteMessage(deleteMessage);

					if (messages.size() > 0) {
						MessageItem nextMessage = (MessageItem) messages.get(0);
						if (nextMessage != null) {
							nextMessage.setReadState(1);
							MessageDao.getInstance().updateMessage(nextMessage);
						}
					}
				}
			}
			break;
		}
		// Reported as handled for every menu item.
		return true;
	}
}
