/*
 * Startup hook that restores the persisted login state through UserSession before any screen runs.
 */
package com.caldenex.serviceplatform.init;

import android.app.Application;

import com.caldenex.serviceplatform.Business.UserSession;

public class AppInitializer {
    /**
     * Restores the saved user, so a start that skips the splash (a push opening the main screen)
     * still knows who is logged in.
     */
    public static void init(Application application) {
        UserSession.loadUserState();
    }
}
