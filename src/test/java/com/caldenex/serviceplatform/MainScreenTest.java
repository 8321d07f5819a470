/*
 * Robolectric tests of the main screen: the tab bar swapping web and message fragments into one
 * container, the double-back exit, hiding the tab bar while the layout shrinks, the crash handler
 * chain and the tab widget's own states. openMain and webTabUrl are shared with the other test
 * classes.
 */
package com.caldenex.serviceplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.Business.PageUrls;
import com.caldenex.serviceplatform.Business.UserSession;
import com.caldenex.serviceplatform.activities.MainActivity;
import com.caldenex.serviceplatform.app.CrashHandler;
import com.caldenex.serviceplatform.fragment.MessageFragment;
import com.caldenex.serviceplatform.views.TabIconView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {
    static MainActivity openMain() {
        MainActivity main = start(MainActivity.class, new Intent());
        // Flushes the main looper so fragment transactions posted during creation have run before
        // callers look up fragments.
        idle();
        return main;
    }

    /** The page loaded by the web tab shown last. */
    static String webTabUrl(MainActivity main) {
        View page = main.getFragmentManager().findFragmentByTag("WebFragment").getView();
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void tabsShowTheirPagesAndTheCurrentTabIgnoresTaps() {
        // Set before the screen opens so the message tab starts with its red dot lit, which is
        // checked further down.
        UserSession.hasNewMessage = true;
        MainActivity main = openMain();
        TabIconView home = (TabIconView) main.findViewById(R.id.tabMain);
        TabIconView message = (TabIconView) main.findViewById(R.id.tabMessage);
        assertEquals(PageUrls.familyHealthUrl, webTabUrl(main));
        // Status 0 marks the current tab; that tab also has no click listener, so taps on it do
        // nothing.
        assertEquals(0, home.getIconStatus());
        assertFalse(home.hasOnClickListeners());

        main.findViewById(R.id.tabInfo).performClick();
        idle();
        assertEquals(PageUrls.newsUrl, webTabUrl(main));
        main.findViewById(R.id.tabMine).performClick();
        idle();
        assertEquals(PageUrls.setupUrl, webTabUrl(main));
        // Switching replaces rather than adds: after two switches the container still holds
        // exactly one child.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.flFragmentContainer)).getChildCount());
        assertEquals(1, home.getIconStatus());

        assertEquals(View.VISIBLE, message.findViewById(R.id.tab_red_dot).getVisibility());
        message.performClick();
        idle();
        assertTrue(main.getFragmentManager().findFragmentByTag("MessageFragment") instanceof MessageFragment);
        // Opening the message tab clears both the dot and the session flag and makes that tab the
        // one that ignores taps.
        assertEquals(View.GONE, message.findViewById(R.id.tab_red_dot).getVisibility());
        assertFalse(UserSession.hasNewMessage);
        assertEquals(0, message.getIconStatus());
        assertFalse(message.hasOnClickListeners());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesAllScreens() throws InterruptedException {
        MainActivity main = openMain();
        main.onBackPressed();
        assertEquals("再点击一次退出", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and only shows the prompt a second time.
        Thread.sleep(2100);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // This press falls inside the window opened by the previous one, so the screen finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void keyboardShrinkingTheLayoutHidesTheTabBar() {
        MainActivity main = openMain();
        View root = main.findViewById(R.id.root_layout);
        View tabPanel = main.findViewById(R.id.llTabPanel);
        // New left, top, right, bottom come first, then the old four: bottom falls from 1900 to
        // 1000, a 900-pixel shrink.
        main.onLayoutChange(root, 0, 0, 1080, 1000, 0, 0, 1080, 1900);
        assertEquals(View.GONE, tabPanel.getVisibility());
        main.onLayoutChange(root, 0, 0, 1080, 1900, 0, 0, 1080, 1000);
        assertEquals(View.VISIBLE, tabPanel.getVisibility());
    }

    @Test
    public void uncaughtExceptionIsLoggedByTheCrashHandlerAndHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is taken to be the app's CrashHandler; its private previous field
        // holds the handler it chains to.
        Field previous = CrashHandler.class.getDeclaredField("previous");
        previous.setAccessible(true);
        Object old = previous.get(handler);
        Throwable[] handedOn = new Throwable[1];
        // Swapped for a capture so the test can see what is handed on.
        previous.set(handler, (Thread.UncaughtExceptionHandler) (thread, e) -> handedOn[0] = e);
        IllegalStateException boom = new IllegalStateException("boom");
        try {
            handler.uncaughtException(Thread.currentThread(), boom);
        } finally {
            // Restored in finally so later tests keep the original chain even if the call throws.
            previous.set(handler, old);
        }
        // The logged message carries the exception's class and text under the handler's log tag.
        assertTrue(ShadowLog.getLogsForTag("XYWYERROR").get(0).msg.contains("IllegalStateException: boom"));
        assertSame(boom, handedOn[0]);
    }

    @Test
    public void tabIconViewFromXmlShowsTextIconsByStatusAndRedDot() {
        View panel = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_main, null);
        TabIconView tab = (TabIconView) panel.findViewById(R.id.tabInfo);
        TextView text = (TextView) tab.findViewById(R.id.tvTabText);
        ImageView icon = (ImageView) tab.findViewById(R.id.ivTabIconLogo);
        View dot = tab.findViewById(R.id.tab_red_dot);
        assertEquals("资讯", text.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.tab_text_normal), text.getCurrentTextColor());
        android.graphics.drawable.Drawable normal = icon.getBackground();

        // Status 0 switches to the current text colour and a different icon background; status 1
        // restores the very same drawable object.
        tab.setIconStatus(0);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.tab_text_current), text.getCurrentTextColor());
        assertNotSame(normal, icon.getBackground());
        tab.setIconStatus(1);
        assertSame(normal, icon.getBackground());

        assertEquals(View.GONE, dot.getVisibility());
        tab.setShowRedDot(true);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Only the selected attribute is given: the text still gets a nonzero default size, but
        // with no normal colour set, status 1 leaves the colour at 0.
        TabIconView plain = new TabIconView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.tabSelected, "true").build());
        TextView plainText = (TextView) plain.findViewById(R.id.tvTabText);
        assertTrue(plainText.getTextSize() > 0);
        plain.setIconStatus(1);
        assertEquals(0, plainText.getCurrentTextColor());
    }
}
