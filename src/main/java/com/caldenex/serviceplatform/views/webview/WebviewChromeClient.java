/*
 * Connects a page's file input to an activity chooser. The pending callback is parked on the
 * BaseWebview, then the chooser built from createCameraIntent is started.
 */
package com.caldenex.serviceplatform.views.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Opens the image chooser (with the camera) for a page's file input; BaseWebview.onActivityResult
 * answers the page.
 */
class WebviewChromeClient extends WebChromeClient {
    final BaseWebview view;

    WebviewChromeClient(BaseWebview view) {
        this.view = view;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Stored before the chooser starts so the result path can answer the page. If nothing
        // starts, it is cleared again, and returning false tells the WebView that no chooser is
        // pending.
        view.uploadCallbackArray = filePathCallback;
        if (view.startFileChooser(view.createCameraIntent())) {
            return true;
        }
        view.uploadCallbackArray = null;
        return false;
    }
}
