/*
 * Base screen for the app's activities. It wraps each subclass layout in a shared frame with a
 * common title bar, keeps a process-wide stack of live activities, and forwards pause and resume
 * to the push and analytics SDKs. onCreate puts the activity on the static stack and onDestroy
 * removes it, so the static helpers can find, return or close the registered screens. Subclasses
 * must call super.onCreate before their own setContentView, because the override inflates into
 * baseContainer, which is only looked up there.
 */
package com.caldenex.serviceplatform.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.c.sdk.AnalyticsFacade;
import com.caldenex.healthhandan.R;

import java.util.Iterator;
import java.util.Stack;

public class BaseActivity extends FragmentActivity {

    protected FrameLayout baseContainer;

    /**
     * Shared by all activities and created on the first addActivity. Entries run from oldest to
     * newest, so the last element is the most recently registered one.
     */
    private static Stack activityStack;

    protected View titleView;

    protected RelativeLayout backLayout;

    protected TextView titleText;

    protected ImageButton refreshButton;

    /**
     * Matches the exact class only, so a subclass of activityClass is not found. Returns null when
     * nothing matches or no activity has registered yet.
     */
    public static Activity findActivity(Class activityClass) {
        if (activityStack == null) {
            return null;
        }
        Iterator iterator = activityStack.iterator();

        Activity elm;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            elm = (Activity) iterator.next();
        } while (!elm.getClass().equals(activityClass));
        return elm;
    }

    private LayoutInflater inflater;

    private Toast toast = null;

    protected ProgressBar loadingProgress;

    public static void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack();
        }
        activityStack.add(activity);
    }

    /**
     * Called from onDestroy; it returns early when no stack exists yet or the activity is null.
     */
    public static void removeActivity(Activity activity) {
        if ((activityStack == null) || (activity == null)) {
            return;
        }
        activityStack.remove(activity);
        activity.finish();
    }

    public static Activity getTopActivity() {
        return activityStack == null ? null : (Activity) activityStack.lastElement();
    }

    /**
     * Finishes the registered activities front to back, skipping null entries, then empties the
     * stack so later lookups find nothing.
     */
    public static void finishAll() {
        if (activityStack != null) {
            int i = activityStack.size();
            for (int j = 0; j < i; j++)
                if (activityStack.get(j) != null) {
                    ((Activity) activityStack.get(j)).finish();
                }
            activityStack.clear();
        }
    }

    /**
     * Must run after the base layout is set, since these ids belong to activity_base_xml; a field
     * stays null if its id is absent.
     */
    private void initViews() {
        baseContainer = (FrameLayout) findViewById(R.id.baseContainer);
        titleView = findViewById(R.id.commonTitle);
        backLayout = (RelativeLayout) findViewById(R.id.Lback);
        titleText = (TextView) findViewById(R.id.title_name);
        refreshButton = (ImageButton) findViewById(R.id.refresh_btn);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progressbar);
    }

    protected void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);

        // Calls the superclass directly because this class overrides setContentView to inflate
        // into baseContainer, which does not exist until this base layout is in place.
        super.setContentView(R.layout.activity_base_xml);
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
    }

    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        AnalyticsFacade.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        AnalyticsFacade.onResume(this);
    }

    // Touching the screen while a view has focus hides the soft keyboard
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            // Returns whether the keyboard was actually hidden, so the touch counts as consumed
            // only in that case.
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Replaces whatever baseContainer holds with the new layout, so a second call swaps the page
     * content while the title bar stays.
     */
    public void setContentView(int pResId) {
        if (inflater == null) {
            inflater = LayoutInflater.from(this);
        }
        View child = inflater.inflate(pResId, null);
        baseContainer.removeAllViews();
        baseContainer.addView(child);
    }

}
