/*
 * Reacts to JPush notification broadcasts. When a notification arrives, it turns on the red dot of
 * a running MainActivity if one is found. When a notification is tapped, it starts MainActivity.
 * Every other action is ignored.
 */
package com.caldenex.serviceplatform.Business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.caldenex.serviceplatform.activities.BaseActivity;
import com.caldenex.serviceplatform.activities.MainActivity;

/**
 * 监听极光推送广播
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// 更新消息红点
			Activity activity = BaseActivity.findActivity(MainActivity.class);
			if (activity != null && activity instanceof MainActivity) {
				((MainActivity) activity).updateRedDot(true, true);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 转到主页面
			MainActivity.start(context);
		}
	}
}
