/*
 * Listener that a BaseWebview's client notifies about load progress and asks before following a
 * link.
 */
package com.caldenex.serviceplatform.views.webview;

/**
 * Page events of a BaseWebview.
 */
public interface WebviewCallback {
    void onLoadStateChanged(WebviewLoadState state, String url);

    /** @return true when the link is handled and the web view must not load it */
    boolean shouldOverrideUrl(String url);
}
