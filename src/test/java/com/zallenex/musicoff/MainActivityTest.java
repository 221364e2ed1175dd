/*
 * Robolectric tests of MainActivity as the launcher starts it: reopening on the last page, the
 * Home screen's links and support mail, scroll positions that outlive a stop, the video-off flag
 * following resume and pause, and the "no more ads" purchase. Each test starts from TestApp.fresh,
 * so cached preferences from earlier tests don't carry over. Each test must also leave a live
 * controller, because tearDown pauses, stops and destroys it.
 */
package com.zallenex.musicoff;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallenex.musicoff.analytics.MOAnalytics;
import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.services.utils.VideoOffUtil;
import com.zallenex.musicoff.utils.AdUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import ads.InterstitialAd;
import billing.BillingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // fresh clears the static preference caches and makes the store answer unpaid, so it has
        // to run before any launch.
        app = (Application) TestApp.fresh();
    }

    @After
    public void tearDown() {
        // A test that destroys its own activity launches a new one before it ends, so this call
        // always has a live activity to finish.
        controller.pause().stop().destroy();
        // The JVM's default locale outlives a test, so the US default is put back after the
        // marketer check changes it.
        Locale.setDefault(Locale.US);
    }

    private MainActivity launchOn(int page) {
        // The page is stored before launch because onCreate reads it only once, to choose the
        // first page.
        MOPreference.setCurrentPage(app, page);
        controller = TestApp.launch();
        return controller.get();
    }

    private String nextStartedUri() {
        // getNextStartedActivity removes the intent it returns, so each call gives the start made
        // by the next click.
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void opensOnTheTimerFirstThenOnThePageLastShown() {
        controller = TestApp.launch();
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        // With fresh preferences the pager opens on page 2, the timer page, whose first minutes
        // digit shows "3".
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3", ((TextView) controller.get().findViewById(R.id.time_min_1)).getText().toString());

        // setCurrentItem fires the page listener, which stores page 0 for the next launch to read.
        pager.setCurrentItem(0);
        controller.pause().stop().destroy();
        controller = TestApp.launch();
        assertEquals(0, ((ViewPager) controller.get().findViewById(R.id.view_pager)).getCurrentItem());
        // isShown is true only when the Home page is actually on screen, not merely created.
        assertTrue(controller.get().findViewById(R.id.developer).isShown());
    }

    @Test
    public void homeButtonsOpenTheirPagesAndTheSupportMail() {
        MainActivity activity = launchOn(0);
        activity.findViewById(R.id.developer).performClick();
        assertEquals("http://www.developer.example", nextStartedUri());
        activity.findViewById(R.id.designer).performClick();
        assertEquals("http://m.blog.example/designer", nextStartedUri());
        activity.findViewById(R.id.marketer).performClick();
        assertEquals("http://m.blog.example/marketer/3", nextStartedUri());
        // The marketer address is chosen from the default locale at click time, so under a Korean
        // locale the same button opens a different address.
        Locale.setDefault(Locale.KOREA);
        activity.findViewById(R.id.marketer).performClick();
        assertEquals("http://m.blog.example/marketer/1", nextStartedUri());

        activity.findViewById(R.id.facebook).performClick();
        assertEquals("http://m.facebook.example/musicapp", nextStartedUri());
        // Once this package is installed, the same button opens an app URI instead of the web
        // page.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        activity.findViewById(R.id.facebook).performClick();
        assertEquals("fb://page/100000000000000", nextStartedUri());

        activity.findViewById(R.id.gmail_help).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@musicoff.example", mail.getDataString());
        assertEquals("Music Off", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Analytics go to their stand-in without stopping the job.
        assertTrue(logged(MOAnalytics.TAG, "event: Name Card / Button Press / Facebook Home"));
        // The Home screen logs its screen view under the analytics tag, and the check looks for
        // that line among all the others.
        assertTrue(logged(MOAnalytics.TAG, "screen: Home"));
    }

    private static boolean logged(String tag, String message) {
        // Every line under the tag is scanned, since other entries may come before the one wanted.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(qualifiers = "w320dp-h160dp")
    public void eachScreenKeepsItsScrollPositionAcrossStops() {
        // The 160dp-high configuration leaves each scroll view room to move. Each page is scrolled
        // to 7, stopped, reset to 0 while it is stopped, and restarted, so only a position
        // restored on restart can bring 7 back.
        int[] pages = {0, 1, 2};
        int[] scrollViews = {R.id.home_scroll_view, R.id.setting_scroll_view, R.id.music_off_scroll_view};
        for (int i = 0; i < pages.length; i++) {
            MainActivity activity = launchOn(pages[i]);
            ScrollView scrollView = activity.findViewById(scrollViews[i]);
            scrollView.scrollTo(0, 7);
            controller.pause().stop();
            scrollView.scrollTo(0, 0);
            controller.restart().resume();
            // Runs the work posted to the main looper during restart before the position is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("page " + pages[i], 7, scrollView.getScrollY());
            controller.pause().stop().destroy();
        }
        // The loop destroyed its last activity, so a new launch gives tearDown a controller to
        // finish.
        controller = TestApp.launch();
    }

    @Test
    public void videoOffLeavesTheUserHereWhileTheAppIsInFront() {
        launchOn(2);
        // The activity is resumed, so the music-off flag is set and video off starts no activity.
        VideoOffUtil.videoOff(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        // After pause the flag is cleared, and video off starts the home screen.
        controller.pause();
        VideoOffUtil.videoOff(app);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Resumed again so that tearDown's pause follows a resume.
        controller.resume();
    }

    @Test
    public void noMoreAdsStaysUnboughtUntilTheStoreAnswersPaid() {
        MainActivity activity = launchOn(1);
        View noMoreAds = activity.findViewById(R.id.no_more_ads);
        // After fresh the store answers unpaid, so this click stores nothing and the button stays
        // visible.
        noMoreAds.performClick();
        assertFalse(MOPreference.getNoMoreAds(app));
        assertEquals(View.VISIBLE, noMoreAds.getVisibility());
        AdUtil.showAds(app);
        // One interstitial log line shows that ads are still shown.
        assertEquals(1, ShadowLog.getLogsForTag(InterstitialAd.TAG).size());

        // Now the store answers paid, so the next click stores the flag and posts
        // UpdateNoMoreAdsEvent, which hides the button.
        BillingService.setPaidForTest(true);
        noMoreAds.performClick();
        assertTrue(MOPreference.getNoMoreAds(app));
        assertEquals(View.GONE, noMoreAds.getVisibility());
        AdUtil.showAds(app);
        // The count is still one, so showAds returned early without showing an ad.
        assertEquals(1, ShadowLog.getLogsForTag(InterstitialAd.TAG).size());
    }
}
