/*
 * Shared base for the app's Robolectric tests. A @Before hook clears cached singletons and reloads
 * the login state, and static helpers set private statics, fake a saved login, start activities
 * and drive the main looper. Tests that wait on real background threads use await, which
 * alternates looper runs with short sleeps.
 */
package com.caldenex.serviceplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.caldenex.serviceplatform.Business.MessageManager;
import com.caldenex.serviceplatform.Business.UserSession;
import com.caldenex.serviceplatform.activities.BaseActivity;
import com.caldenex.serviceplatform.db.DatabaseHelper;
import com.caldenex.serviceplatform.db.MessageDao;
import com.caldenex.serviceplatform.utils.SpUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric keeps one class loader for all tests, so the app's own singletons are reset here
 * before each test; the fresh Application has already run ServicePlatformApp.onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void resetApp() throws Exception {
        setStatic(BaseActivity.class, "activityStack", null);
        setStatic(MessageDao.class, "instance", null);
        // The old helper returned by setStatic is closed after its field is cleared, so the next
        // test opens a fresh database.
        DatabaseHelper database = (DatabaseHelper) setStatic(DatabaseHelper.class, "instance", null);
        if (database != null) {
            database.close();
        }
        setStatic(MessageManager.class, "instance", null);
        // The message map is cleared in addition to resetting the instance.
        MessageManager.getMessagesByType().clear();
        // Reloaded after the resets, so each test starts from whatever login the preferences hold.
        UserSession.loadUserState();
    }

    /** Sets a static field and returns its old value. */
    protected static Object setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // setAccessible lets tests reach private fields. Field.set still throws on a static final
        // field.
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /** A user saved by an earlier login, as the app reads it at start. */
    protected static void savedLogin(String userId) {
        // First use is marked done first, so the next start counts as a later one and routes by
        // the stored user_id.
        UserSession.markFirstUseDone();
        SpUtils.put("user_id", userId);
        UserSession.loadUserState();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper until the condition holds (real background work), for at most 10 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms cap the wait at about 10 s, and the loop ends as soon as the
        // condition holds. The final idle delivers results posted during the last sleep. A timeout
        // does not fail, so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }
}
