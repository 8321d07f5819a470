/*
 * Drives a cold start under Robolectric. The launch intent comes from the package manager's
 * manifest entry, and its component class is loaded by name and built through create, start and
 * resume. After the main looper advances, the intent the splash recorded is turned into the next
 * activity in the same way and reported.
 */
package com.caldenex.serviceplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part: starts the launcher activity from the manifest as Android would, lets the
 * splash's 3 s pass and prints the screen then on top. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        System.out.println("started: " + splash.getLocalClassName());
        // Runs main-looper tasks posted within three seconds of simulated time; without this the
        // splash has not yet started anything for the next line to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity top = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("after the splash: " + top.getLocalClassName() + " showing "
                + top.getFragmentManager().findFragmentById(com.caldenex.healthhandan.R.id.flFragmentContainer)
                + (splash.isFinishing() ? "; splash closed" : ""));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The component's class name is resolved reflectively, and the unchecked cast takes
            // the target to be an activity.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
