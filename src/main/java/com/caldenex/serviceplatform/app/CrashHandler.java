package com.caldenex.serviceplatform.app;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Process-wide singleton. It only writes the stack trace to the log under "XYWYERROR" and does not
 * pass the throwable to any earlier handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Renders the full trace, including causes, as one string.
     */
    private String getStackTrace(Throwable throwable) {
        StringWriter stringwriter = new StringWriter();
        PrintWriter printwriter = new PrintWriter(stringwriter);
        throwable.printStackTrace(printwriter);
        printwriter.close();
        return stringwriter.toString();
    }

    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("XYWYERROR", getStackTrace(throwable));
    }
}
