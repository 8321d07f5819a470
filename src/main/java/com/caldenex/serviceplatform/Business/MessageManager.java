/*
 * Keeps messages in a static map from type to a newest-first list and refreshes it from two server
 * lists, ordinary and government. refresh can first reload the map from MessageDao, and then
 * requestMessages sends both requests. Each reply reaches parseMessages through its own
 * MessageRequestCallback, which counts down pendingRequests and reports to the weakly held
 * MessageCallback. parseMessages removes duplicate ids through addMessage, stores only new items,
 * advances the last id for that list and turns on MainActivity's red dot.
 */
package com.caldenex.serviceplatform.Business;

import android.app.Activity;

import com.caldenex.serviceplatform.activities.BaseActivity;
import com.caldenex.serviceplatform.activities.MainActivity;
import com.caldenex.serviceplatform.db.MessageDao;
import com.caldenex.serviceplatform.model.MessageItem;
import com.caldenex.serviceplatform.net.RequestSender;
import com.caldenex.serviceplatform.util.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {
	/**
	 * Held weakly, so a caller can be collected; once it is, replies go unreported.
	 */
	WeakReference callbackRef;
	static Map messagesByType = new HashMap();
	private static MessageManager instance;
	private MessageRequestCallback listCallback = new MessageRequestCallback(
			this);
	/**
	 * A separate instance, marked as government in the constructor, so its replies update the
	 * government last id.
	 */
	private MessageRequestCallback govCallback = new MessageRequestCallback(
			this);
	boolean loading = false;
	/** Requests sent and not yet answered; the callback stays until all are answered. */
	int pendingRequests = 0;
	static {
		instance = null;
	}

	private MessageManager() {
		govCallback.setGovernmentNotice(true);
	}

	public static synchronized MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	public static List getMessages(Integer type) {
		return messagesByType == null ? null
				: ((List) messagesByType.get(type));
	}

	private void requestMessages(MessageCallback messageCallback) {
		loading = true;
		// Two requests follow, so the count rises by two. A refresh before earlier replies arrive
		// adds to what remains.
		pendingRequests += 2;
		// A null callback leaves any earlier one registered.
		if (messageCallback != null) {
			callbackRef = new WeakReference(messageCallback);
		}
		RequestSender.get(UserSession.lastMessageId, UserSession.userId,
				listCallback, "get_message_list");
		RequestSender.post(UserSession.lastGovernmentMessageId,
				UserSession.userId, govCallback, "get_government_message_list");
	}

	void parseMessages(String response, boolean isGovernmentNotice) {
		JSONObject root = JsonUtils.parse(response);
		try {
			if (root != null) {
				// getJSONArray throws JSONException when "data" is missing; the catch below only
				// logs it, so nothing is stored.
				JSONArray data = root.getJSONArray("data");
				if (data != null) {
					long maxId = 0;
					boolean hasNewMsg = false;
					List newMsgs = new ArrayList();
					if (messagesByType == null) {
						messagesByType = new HashMap();
					}
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = data.getJSONObject(i);
						if (item != null) {
							MessageItem messageItem = new MessageItem();
							messageItem.setTime(JsonUtils.getLong(item,
									"addtime"));
							messageItem.setContent(JsonUtils
									.getString(item, "content"));
							long id = JsonUtils.getLong(item, "id");
							messageItem.setId(id);
							messageItem.setType(JsonUtils.getInt(item, "type"));
							if (addMessage(messageItem)) {
								// Inserting at the front reverses the server order in the list
								// that is saved.
								newMsgs.add(0, messageItem);
								hasNewMsg = true;
							}
							if (id > maxId) {
								maxId = id;
							}
						}
					}
					// Example: with ids 5 and 7, where 7 is already known, only 5 is saved and the
					// last id becomes 7. If no id is positive, neither the last id nor the red dot
					// changes, but new items are still saved.
					if (maxId > 0) {
						if (isGovernmentNotice) {
							UserSession.setLastGovernmentMessageId(maxId);
						} else {
							UserSession.setLastMessageId(maxId);
						}
						Activity activity = BaseActivity
								.findActivity(MainActivity.class);
						if (activity != null
								&& activity instanceof MainActivity) {
							if (hasNewMsg) {
								((MainActivity) activity).updateRedDot(true,
										true);
							}
						}
					}
					saveMessages(newMsgs); // 保存新收到的消息
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void saveMessages(List messages) {
		if (messages != null) {
			MessageDao.getInstance().insertMessages(messages);
		}
	}

	public static boolean addMessage(MessageItem messageItem) {
		boolean added = true;
		// Returns true for a null item or map, even though nothing is added.
		if (messageItem == null || messagesByType == null) {
			return added;
		}
		List messages = (List) messagesByType.get(messageItem.getType());
		if (messages == null) {
			messages = new LinkedList();
		}
		for (int i = 0; i < messages.size(); i++) {
			MessageItem item = (MessageItem) messages.get(i);
			if (item != null && messageItem.getId() == item.getId()) {
				added = false;
			}
		}
		if (added) {
			messages.add(0, messageItem);
			messagesByType.put(messageItem.getType(), messages);
		}
		return added;
	}

	public static Map getMessagesByType() {
		return messagesByType;
	}

	/**
	 * Passes the item to the DAO's updateMessage; the in-memory map still holds it.
	 */
	public static void deleteMessage(MessageItem messageItem) {
		if (messageItem != null) {
			MessageDao.getInstance().updateMessage(messageItem);
		}
	}

	private static void loadSavedMessages() {
		List messages = MessageDao.getInstance().queryMessages();
		if (messages != null) {
			for (int i = 0; i < messages.size(); i++) {
				MessageItem msg = (MessageItem) messages.get(i);
				if (msg != null) {
					// Going through addMessage skips saved ids already present and puts each later
					// row first.
					addMessage(msg);
				}
			}
		}
	}

	public void refresh(boolean clear, MessageCallback callback) {
		// When the user is not logged in, nothing is sent and no callback runs.
		if (UserSession.isLoggedIn()) {
			if (messagesByType == null) {
				messagesByType = new HashMap();
			}
			if (clear) {
				// Clearing first lets the DAO copy replace the in-memory messages before the
				// requests go out.
				messagesByType.clear();
				loadSavedMessages();
			}
			this.requestMessages(callback);
		}
	}

	public void clear() {
		if (messagesByType != null) {
			messagesByType.clear();
		}
	}
}
