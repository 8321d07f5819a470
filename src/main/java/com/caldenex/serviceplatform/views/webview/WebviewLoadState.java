/*
 * The load phases WebviewClient reports: started, failed, and finished without error.
 */
package com.caldenex.serviceplatform.views.webview;

public enum WebviewLoadState {
    WebviewDonloading,
    WebviewLoadFailed,
    WebviewLoadSucessed
}
