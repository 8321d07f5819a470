/*
 * Ends the guide when its button is clicked: it routes the user to the next screen, applies the
 * slide animation and closes the hosting activity.
 */
package com.caldenex.serviceplatform.fragment;

import android.view.View;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.Business.UserSession;

class GuideButtonClickListener implements View.OnClickListener {
    final GuideFragment fragment;

    GuideButtonClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        UserSession.routeOnLaunch(fragment.getActivity());
        // Called right after routing so the slide animation applies to that screen change.
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        fragment.getActivity().finish();
    }
}
