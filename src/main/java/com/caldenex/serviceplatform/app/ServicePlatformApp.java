/*
 * Application entry point that stores the application context in a static field, then sets up
 * push, crash logging, the channel config and app initialisation.
 */
package com.caldenex.serviceplatform.app;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.c.sdk.SdkConfig;
import com.caldenex.serviceplatform.config.ConfigManager;
import com.caldenex.serviceplatform.init.AppInitializer;

public class ServicePlatformApp extends Application {

    private static Context appContext;

    public static final Integer defaultDelay = Integer.valueOf(2000);
    /**
     * When true, initSdks also turns on the push SDK's debug mode.
     */
    public static boolean debugMode = false;

    public static Context getAppContext() {
        return appContext;
    }

    private void initSdks() {
        JPushInterface.init(this);
        if (debugMode) {
            JPushInterface.setDebugMode(true);
        }
        // Replaces the process-wide default handler; CrashHandler logs, then hands on to the old one.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        SdkConfig.setChannel(ConfigManager.getValue(this, "develop"));
        AppInitializer.init(this);
    }

    public void onCreate() {
        super.onCreate();
        // Set before initSdks, so getAppContext already returns a value while the SDKs and
        // AppInitializer are being set up.
        appContext = getApplicationContext();

        initSdks();
    }
}
