/*
 * Shows a BaseTitleWebview loading the URL passed in the activity_url extra, then clears session
 * cookies. start launches it with the clear-task and clear-top flags and the back control hidden;
 * startFromContext keeps the back control, since show_back defaults to true. Activity results with
 * request code 20012 and the back key are handed to the web view, and the view is destroyed with
 * the activity.
 */
package com.caldenex.serviceplatform.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.utils.NetworkUtil;
import com.caldenex.serviceplatform.utils.ToastUtil;
import com.caldenex.serviceplatform.views.webview.BaseTitleWebview;
import com.caldenex.serviceplatform.views.webview.WebviewType;

public class WebActivity extends BaseActivity {
	private BaseTitleWebview webView;
	private String url;
	private boolean showBack = true;

	public static void start(Activity activity, String url) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(activity, WebActivity.class);
		intent.putExtra("activity_url", url);
		intent.putExtra("show_back", false);
		activity.startActivity(intent);
	}

	public static void startFromContext(Context ctx, String url) {
		Intent intent = new Intent();

		intent.setClass(ctx, WebActivity.class);
		intent.putExtra("activity_url", url);
		ctx.startActivity(intent);
	}

	/**
	 * 清理cookies
	 */
	static public void clearCookies(Context context, String url) {
		// createInstance must run before CookieSyncManager.getInstance, which otherwise throws;
		// sync then writes the removal through to storage.
		CookieSyncManager.createInstance(context);
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);//设置此方法用来接收cookie
		cm.removeSessionCookie();
		CookieSyncManager.getInstance().sync();
	}

	private void loadUrl() {
		// When offline a toast warns, but the load is still attempted.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showTextRes(this, R.string.no_notwork);
		}
		if (webView != null) {
			webView.loadUrl(url);
			clearCookies(this, url);
		}
	}

	private void initViews() {
		loadUrl();
	}

	private void bindViews() {
		// The extras are read here, so bindViews must run before initViews, which loads url.
		url = getIntent().getStringExtra("activity_url");
		showBack = getIntent().getBooleanExtra("show_back", true);
		webView = (BaseTitleWebview) findViewById(R.id.title_webview);
		webView.setViewType(WebviewType.WebviewTypeMutiple);
		webView.setBackVisible(showBack);

		hideTitle();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_web);
		bindViews();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case 20012:
				if (webView != null)
					webView.onActivityResult(resultCode, intent, this);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		// super is never called, so leaving the screen is up to handleBack.
		if (webView != null) {
			webView.handleBack();
		}
	}
}
