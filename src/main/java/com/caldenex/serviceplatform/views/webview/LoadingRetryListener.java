/*
 * Adapter that turns a retry tap on the loading overlay into BaseTitleWebview.reload, which
 * reloads the last stored url.
 */
package com.caldenex.serviceplatform.views.webview;

import com.caldenex.serviceplatform.views.RetryListener;

/**
 * the common loading retry listener
 */
class LoadingRetryListener implements RetryListener {
    final BaseTitleWebview view;

    LoadingRetryListener(BaseTitleWebview view) {
        this.view = view;
    }

    @Override
    public void retry() {
        view.reload();
    }
}
