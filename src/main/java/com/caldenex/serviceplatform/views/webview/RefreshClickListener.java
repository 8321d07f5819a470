/*
 * Click handler for the toolbar refresh button; it reloads the last stored url through
 * BaseTitleWebview.reload.
 */
package com.caldenex.serviceplatform.views.webview;

import android.view.View;

/**
 * Refresh button onClick listener
 */
class RefreshClickListener implements View.OnClickListener {
    final BaseTitleWebview view;

    RefreshClickListener(BaseTitleWebview view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.reload();
    }
}
