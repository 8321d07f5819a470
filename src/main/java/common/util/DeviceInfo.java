/*
 * Reads device facts: the secure Android ID, the channel meta-data from the application's
 * manifest, and whether a network is connected.
 */
package common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class DeviceInfo {
    /** The device's own id, or "" when it has none. */
    public static String getDeviceId(Context context) {
        // ANDROID_ID can be null, as the analytics test sets it, so null is mapped to an empty
        // string that callers can test for.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The manifest meta-data "channel" of the application, or null. */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is required; without it metaData is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A meta-data value that looks like a number is stored as a number, and getString then
            // returns null for it.
            return info.metaData == null ? null : info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the device is on a network. */
    public static boolean isConditionMet(Context context) {
        // Same check as NetworkUtil: a missing service or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
