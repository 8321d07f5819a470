/*
 * Stand-in for the cloud push SDK's entry class, which can't be had here. It keeps the members
 * the app calls and only logs each call under the tag "JPush"; no notification ever arrives from
 * it. The two action names are the broadcasts the push service sends to JPushReceiver.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.util.Log;

public final class f {
    /** Broadcast action: a notification was received. */
    public static final String f = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** Broadcast action: the user opened a notification. */
    public static final String g = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static final String TAG = "JPush";

    private f() {
    }

    /** Initialises the push service. */
    public static void a(Context context) {
        Log.i(TAG, "init");
    }

    /** Debug mode. */
    public static void a(boolean debug) {
        Log.i(TAG, "debug " + debug);
    }

    /** Resumes a stopped push service. */
    public static void b(Context context) {
        Log.i(TAG, "resume");
    }

    /** Binds the alias; the callback gets 0 (success), the alias and no tags. */
    public static void a(Context context, String alias, h callback) {
        Log.i(TAG, "alias " + alias);
        if (callback != null) {
            callback.a(0, alias, null);
        }
    }

    /** Stops the push service. */
    public static void c(Context context) {
        Log.i(TAG, "stop");
    }

    /** Clears the shown notifications. */
    public static void d(Context context) {
        Log.i(TAG, "clear notifications");
    }

    /** A screen was resumed. */
    public static void e(Context context) {
    }

    /** A screen was paused. */
    public static void f(Context context) {
    }
}
