/*
 * Process-wide settings kept in static fields, plus lazy lookups for the device id and the
 * channel. getDeviceId and getChannel cache the first non-empty result, so later calls skip
 * DeviceInfo. An empty result is looked up again on the next call.
 */
package com.c.sdk;

import common.util.DeviceInfo;

import android.content.Context;
import android.text.TextUtils;

public class SdkConfig {
    public static String appKey;
    public static String appSecret;
    public static String sessionId;
    public static String token;
    public static long timeoutMillis;
    public static int variant;
    public static int mode;
    private static double[] scoreTable;
    private static String deviceId;
    private static String channel;
    public static boolean debugEnabled;
    public static boolean enableUpload;
    public static boolean enableCrash;
    public static boolean enableAuto;
    public static boolean enableReport;

    static {
        SdkConfig.deviceId = null;
        SdkConfig.channel = null;
        SdkConfig.sessionId = null;
        SdkConfig.token = null;
        SdkConfig.appKey = "";
        SdkConfig.appSecret = "";
        SdkConfig.debugEnabled = false;
        SdkConfig.scoreTable = null;
        SdkConfig.enableUpload = true;
        SdkConfig.enableCrash = true;
        SdkConfig.enableAuto = true;
        SdkConfig.enableReport = true;
        // 30000 ms is thirty seconds.
        SdkConfig.timeoutMillis = 30000L;
    }

    public static String getVersion() {
        // Only variant 1 gets the four-part string; the default 0 gets the three-part one.
        if (variant == 1) {
            return "5.6.3.0";
        }
        return "5.6.3";
    }

    public static String getDeviceId(Context context) {
        // DeviceInfo is tried first, and DeviceIdProvider only when that gives null or empty.
        if (TextUtils.isEmpty(SdkConfig.deviceId)) {
            SdkConfig.deviceId = DeviceInfo.getDeviceId(context);
            if (TextUtils.isEmpty(SdkConfig.deviceId)) {
                // fall back to the locally stored id
                SdkConfig.deviceId = DeviceIdProvider.fromContext(context).getId();
            }
        }
        return SdkConfig.deviceId;
    }

    public static void setChannel(final String channel) {
        // Setting null or empty makes the next getChannel call ask DeviceInfo again.
        SdkConfig.channel = channel;
    }

    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(SdkConfig.channel)) {
            SdkConfig.channel = DeviceInfo.getChannel(context);
        }
        return SdkConfig.channel;
    }

    public static double[] getScoreTable() {
        // Returns the shared array itself, which is null until assigned.
        return SdkConfig.scoreTable;
    }
}
