/*
 * Turns WebView events into WebviewCallback calls for the listener that the BaseWebview holds
 * through listenerRef. A per-page failed flag links onReceivedError to onPageFinished, so a page
 * that hit an error finishes as failed rather than succeeded.
 */
package com.caldenex.serviceplatform.views.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands link clicks and page load states of a BaseWebview to its listener.
 */
class WebviewClient extends WebViewClient {
    final BaseWebview view;
    /**
     * Reset on each page start, set on error, and read when the page finishes.
     */
    private boolean failed;

    WebviewClient(BaseWebview view) {
        this.view = view;
    }

    private WebviewCallback listener() {
        // Null when no listener was set or the referenced one is gone; every report then does
        // nothing.
        return view.listenerRef == null ? null : view.listenerRef.get();
    }

    private void report(WebviewLoadState state, String url) {
        WebviewCallback listener = listener();
        if (listener != null) {
            listener.onLoadStateChanged(state, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        WebviewCallback listener = listener();
        // Without a listener the WebView loads the link itself.
        return listener != null && listener.shouldOverrideUrl(url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        failed = false;
        report(WebviewLoadState.WebviewDonloading, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        report(failed ? WebviewLoadState.WebviewLoadFailed : WebviewLoadState.WebviewLoadSucessed, url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // The failure is reported at once, and onPageFinished reports it again for the same page
        // because the flag stays set until the next start.
        failed = true;
        report(WebviewLoadState.WebviewLoadFailed, failingUrl);
    }
}
