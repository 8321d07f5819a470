package com.caldenex.serviceplatform.app;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Process-wide singleton. It writes the stack trace to the log under "XYWYERROR", then passes the
 * throwable to the default handler that was in place before it, which ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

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
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
