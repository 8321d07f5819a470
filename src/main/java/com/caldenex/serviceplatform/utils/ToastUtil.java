/*
 * Shows toasts from text or a string resource. showTextRes resolves the resource with the given
 * context and always uses the short duration.
 */
package com.caldenex.serviceplatform.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showText(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showTextRes(Context context, int resId) {
        showText(context, context.getString(resId), Toast.LENGTH_SHORT);
    }
}
