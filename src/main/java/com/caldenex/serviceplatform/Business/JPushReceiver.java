package com.caldenex.serviceplatform.Business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldenex.serviceplatform.activities.BaseActivity;
import com.caldenex.serviceplatform.activities.MainActivity;

/**
 * 监听极光推送广播
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (cn.jpush.android.a.f.f.equals(intent.getAction())) {
			// 更新消息红点
			Activity activity = BaseActivity.findActivity(MainActivity.class);
			if (activity != null && activity instanceof MainActivity) {
				((MainActivity) activity).updateRedDot(true, true);
			}
		} else if (cn.jpush.android.a.f.g.equals(intent.getAction())) {
			// 转到主页面
			MainActivity.start(context);
		}
	}
}
