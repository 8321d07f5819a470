/*
 * Click handler for the retry area that calls the weakly held RetryListener's retry; it does
 * nothing if none was set or the listener has been collected.
 */
package com.caldenex.serviceplatform.views;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CommonLoadingView view;

    RetryClickListener(CommonLoadingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listenerRef != null && view.listenerRef.get() != null) {
            view.listenerRef.get().retry();
        }
    }
}
