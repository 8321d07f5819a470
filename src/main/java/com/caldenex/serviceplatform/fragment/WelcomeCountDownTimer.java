/*
 * Countdown that routes the user on from the welcome screen with a slide animation when it runs
 * out, then closes the activity; ticks do nothing.
 */
package com.caldenex.serviceplatform.fragment;

import android.os.CountDownTimer;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.Business.UserSession;

class WelcomeCountDownTimer extends CountDownTimer {
    final WelcomeFragment fragment;

    WelcomeCountDownTimer(WelcomeFragment welcomeFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = welcomeFragment;
    }

    public void onFinish() {
        UserSession.routeOnLaunch(fragment.getActivity());
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        fragment.getActivity().finish();
    }

    public void onTick(long millisUntilFinished) {
    }
}
