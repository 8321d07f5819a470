/*
 * Click listener that closes the MessageSubTypeListActivity it was given by calling finish on it.
 */
package com.caldenex.serviceplatform.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MessageSubTypeListActivity activity;

    BackClickListener(MessageSubTypeListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
