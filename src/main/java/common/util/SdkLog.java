/*
 * Logs at info level under the fixed tag SdkLog.
 */
package common.util;

import android.util.Log;

public class SdkLog {
    public static void log(String msg) {
        Log.i("SdkLog", msg);
    }
}
