/*
 * Selects how a web screen handles the links it follows.
 */
package com.caldenex.serviceplatform.views.webview;

/**
 * Single: every link opens in a new page screen (the tab pages). Mutiple: links load in place.
 */
public enum WebviewType {
    WebviewTypeSingle,
    WebviewTypeMutiple
}
