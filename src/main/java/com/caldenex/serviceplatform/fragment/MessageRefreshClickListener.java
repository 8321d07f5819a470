/*
 * Reloads the MessageFragment's messages through loadData when the view is clicked.
 */
package com.caldenex.serviceplatform.fragment;

import android.view.View;

class MessageRefreshClickListener implements View.OnClickListener {
    final MessageFragment fragment;

    MessageRefreshClickListener(MessageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.loadData();
    }
}
