/*
 * Formats epoch milliseconds as local date and minute text. A new formatter is made per call, so
 * no SimpleDateFormat is shared between threads.
 */
package com.caldenex.serviceplatform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /** Date and time of the given milliseconds, e.g. 2026-12-16 09:30. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
