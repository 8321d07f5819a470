/*
 * Hands any download link to whichever installed app can view that URL, instead of downloading it
 * in the web view.
 */
package com.caldenex.serviceplatform.views.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download in a page opens its URL with the system's viewer.
 */
class WebviewDownloadListener implements DownloadListener {
    private final Context context;

    WebviewDownloadListener(BaseWebview view, Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the stored context may not be an activity. If no app can view
        // the URL, startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
