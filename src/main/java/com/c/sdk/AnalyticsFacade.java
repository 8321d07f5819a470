/*
 * Static entry points that forward lifecycle and event calls to one SdkCore built when the class
 * loads; onEvent adds fixed extra arguments, and onResume logs and drops a null context.
 */
package com.c.sdk;

import common.util.SdkLog;

import android.content.Context;

public class AnalyticsFacade {
    private static final SdkCore core;

    static {
        core = new SdkCore();
    }

    public static void onPause(Context context) {
        AnalyticsFacade.core.onPause(context);
    }

    public static void onEvent(Context context, String eventId) {
        AnalyticsFacade.core.onEvent(context, eventId, null, -1L, 1);
    }

    public static void onResume(Context context) {
        if (context == null) {
            SdkLog.log("unexpected null context in onResume");
        } else {
            AnalyticsFacade.core.onResume(context);
        }
    }
}
