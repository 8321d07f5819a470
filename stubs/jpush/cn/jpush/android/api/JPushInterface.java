/*
 * Stand-in for the cloud push SDK's entry class, which can't be had here. It keeps the members
 * the app calls and only logs each call under the tag "JPush"; no notification ever arrives from
 * it. The two action names are the broadcasts the push service sends to JPushReceiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Unlike the SDK, no call here starts, stops or clears push or notifications; onResume and onPause
 * do nothing at all.
 */
public final class JPushInterface {
    /** Broadcast action: a notification was received. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** Broadcast action: the user opened a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static final String TAG = "JPush";

    private JPushInterface() {
    }

    /** Initialises the push service. */
    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    /** Debug mode. */
    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug " + debug);
    }

    /** Resumes a stopped push service. */
    public static void resumePush(Context context) {
        Log.i(TAG, "resume");
    }

    /** Binds the alias; the callback gets 0 (success), the alias and no tags. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Log.i(TAG, "alias " + alias);
        if (callback != null) {
            // Answered at once, unlike the SDK, which replies later.
            callback.gotResult(0, alias, null);
        }
    }

    /** Stops the push service. */
    public static void stopPush(Context context) {
        Log.i(TAG, "stop");
    }

    /** Clears the shown notifications. */
    public static void clearAllNotifications(Context context) {
        Log.i(TAG, "clear notifications");
    }

    /** A screen was resumed. */
    public static void onResume(Context context) {
    }

    /** A screen was paused. */
    public static void onPause(Context context) {
    }
}
