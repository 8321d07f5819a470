/*
 * Robolectric tests for the start flow: the timed splash, the first-use guide pager with its page
 * indicator, routing a later start to login or to the saved user's main screen, and cancelling the
 * routing when the splash is left early. The splash delay is advanced with pass on the main
 * looper, not waited out in real time.
 */
package com.caldenex.serviceplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.Business.PageUrls;
import com.caldenex.serviceplatform.Business.UserSession;
import com.caldenex.serviceplatform.activities.MainActivity;
import com.caldenex.serviceplatform.activities.WebActivity;
import com.caldenex.serviceplatform.activities.WelcomeActivity;
import com.caldenex.serviceplatform.utils.SpUtils;
import com.caldenex.serviceplatform.views.PageIndicatorView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {
    /**
     * An explicit launcher intent, so the splash sees a normal launch without the guide's
     * first_start extra.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.caldenex.healthhandan", WelcomeActivity.class.getName());
    }

    @Test
    public void firstStartShowsTheSplashThenTheGuide() {
        WelcomeActivity splash = start(WelcomeActivity.class, launcher());
        // Three seconds of looper time lets the splash delay fire.
        pass(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // On first use the splash restarts itself with first_start 1 to show the guide, finishes,
        // and clears the first-use flag.
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("first_start", 0));
        assertTrue(splash.isFinishing());
        assertFalse(UserSession.isFirstUse());
    }

    @Test
    public void guideHasFourPagesWithFollowingDotsAndOpensTheLoginPage() {
        // First use is cleared, as the splash does before it opens the guide.
        UserSession.markFirstUseDone();
        WelcomeActivity guide = start(WelcomeActivity.class, new Intent().putExtra("first_start", 1));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vpSlideWelcome);
        PageIndicatorView dots = (PageIndicatorView) guide.findViewById(R.id.guide_indicator);
        View button = guide.findViewById(R.id.guide_btn);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());

        // Idle first so the pager and indicator finish their pending setup before the page
        // changes.
        idle();
        pager.setCurrentItem(2);
        // Dot 2 shows a different drawable from dot 0, while dots 0 and 3 share one, so only the
        // current page's dot is marked. The button stays hidden until the last page.
        Drawable selected = ((ImageView) dots.getChildAt(2)).getDrawable();
        assertNotSame(((ImageView) dots.getChildAt(0)).getDrawable(), selected);
        assertSame(((ImageView) dots.getChildAt(0)).getDrawable(), ((ImageView) dots.getChildAt(3)).getDrawable());
        assertEquals(View.GONE, button.getVisibility());

        pager.setCurrentItem(3);
        // On the last page the selected drawable moves to dot 3 and the button appears.
        assertSame(selected, ((ImageView) dots.getChildAt(3)).getDrawable());
        assertEquals(View.VISIBLE, button.getVisibility());

        // The button opens the login page in a WebActivity and closes the guide.
        button.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PageUrls.loginUrl, next.getStringExtra("activity_url"));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void indicatorWithoutCountShowsDotsOnceBuiltAndSurvivesAShorterRebuild() {
        PageIndicatorView dots = new PageIndicatorView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // Without a count the indicator stays GONE. Building five dots shows it, and each dot has
        // a positive width.
        assertEquals(View.GONE, dots.getVisibility());
        dots.setIndicatorsCount(5).buildIndicators();
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertTrue(dots.getChildAt(0).getLayoutParams().width > 0);

        // Selecting index 4 and then rebuilding with only two dots must not fail on the old index,
        // and the new set has exactly two children.
        dots.setSelectedIndex(4);
        dots.setIndicatorsCount(2).buildIndicators();
        dots.setSelectedIndex(1);
        assertEquals(2, dots.getChildCount());
    }

    @Test
    public void laterStartGoesToLoginOrToTheSavedUsersMainScreen() {
        // With first use done and no saved user, the splash opens the login page.
        UserSession.markFirstUseDone();
        WelcomeActivity splash = start(WelcomeActivity.class, launcher());
        pass(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PageUrls.loginUrl, next.getStringExtra("activity_url"));

        // The preference keys are suffixed by the user id. After saving them, the next start goes
        // to the main screen, and UserSession holds the user, last message id 41 and the
        // new-message flag.
        SpUtils.put("user_id", "u7");
        SpUtils.put("user_last_message_id_u7", 41L);
        SpUtils.put("user_new_message_u7", true);
        splash = start(WelcomeActivity.class, launcher());
        pass(Duration.ofSeconds(3));
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u7", UserSession.userId);
        assertEquals(41L, UserSession.lastMessageId);
        assertTrue(UserSession.hasNewMessage);
    }

    @Test
    public void leavingTheSplashEarlyCancelsTheRouting() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
        // The splash is paused after 2 of its 3 seconds. Five more seconds then pass with no
        // activity started and the splash not finishing, which shows that pausing cancels the
        // pending route.
        pass(Duration.ofSeconds(2));
        controller.pause();
        pass(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
    }
}
