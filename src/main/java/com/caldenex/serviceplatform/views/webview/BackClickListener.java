/*
 * Click handler for the toolbar back area; it delegates to BaseTitleWebview.handleBack and ignores
 * the returned value.
 */
package com.caldenex.serviceplatform.views.webview;

import android.view.View;

/**
 * back button onClick listener
 */
class BackClickListener implements View.OnClickListener {
    final BaseTitleWebview view;

    BackClickListener(BaseTitleWebview view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.handleBack();
    }
}
