/*
 * Converts dp and sp sizes to whole pixels using the system display metrics, rounding to the
 * nearest pixel. For example, 10 dp at density 1.5 gives 15 px.
 */
package com.caldenex.serviceplatform.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtil {
    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }
}
