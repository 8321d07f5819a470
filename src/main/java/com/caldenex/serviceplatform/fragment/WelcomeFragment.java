/*
 * Splash screen that shows a single layout and moves on after three seconds through
 * WelcomeCountDownTimer.
 */
package com.caldenex.serviceplatform.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldenex.healthhandan.R;

public class WelcomeFragment extends Fragment {

    private CountDownTimer timer;

    public WelcomeFragment() {
    }

    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pBundle) {
        View root = pInflater.inflate(R.layout.fragment_single_page_welcome, pContainer, false);
        return root;
    }

    public void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }

    public void onResume() {
        super.onResume();
        // A new 3000 ms timer with 1000 ms ticks starts on each resume, and onPause cancels it, so
        // pausing at 2 s and coming back waits a full 3 s again.
        timer = (new WelcomeCountDownTimer(this, 3000L, 1000L)).start();
    }
}
