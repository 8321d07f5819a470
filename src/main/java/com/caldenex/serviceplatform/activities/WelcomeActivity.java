/*
 * Fills the container with a WelcomeFragment when the first_start extra is 0 or absent, and with a
 * GuideFragment for any other value, keeping the title hidden. start catches any failure to launch
 * and only prints its stack trace, so callers never see the exception.
 */
package com.caldenex.serviceplatform.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.fragment.GuideFragment;
import com.caldenex.serviceplatform.fragment.WelcomeFragment;

/**
 * 欢迎页面
 *
 */
public class WelcomeActivity extends BaseActivity {
	Fragment fragment;



	public static void start(Context ctx, int isFirst) {
		try {
			Intent intent = new Intent();
			intent.setClass(ctx, WelcomeActivity.class);
			intent.putExtra("first_start", isFirst);
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		int isFirstStart = getIntent().getIntExtra("first_start", 0);
		if (isFirstStart == 0) {
			fragment = new WelcomeFragment();

		} else {
			fragment = new GuideFragment();
		}
		getFragmentManager().beginTransaction().add(R.id.flFragmentContainer, fragment).commit();

		hideTitle();
	}

}
