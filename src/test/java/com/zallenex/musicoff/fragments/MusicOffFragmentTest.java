/*
 * Tests the Music Off page, which a fresh launch opens on: the timer arrows and their limits, the
 * digits redrawn on screen and in a home-screen widget, the auto-mode toggle and its guide, and
 * the start/stop button driving MOService, the ad and the locked controls. setUp launches a fresh
 * activity for every test and tearDown destroys it. A test that relaunches replaces both the
 * controller and activity fields, so tearDown always ends the newest one.
 */
package com.zallenex.musicoff.fragments;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.zallenex.musicoff.MainActivity;
import com.zallenex.musicoff.R;
import com.zallenex.musicoff.TestApp;
import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.models.MOServicePref;
import com.zallenex.musicoff.services.MOService;
import com.zallenex.musicoff.services.STATE;
import com.zallenex.musicoff.utils.MONotification;
import com.zallenex.musicoff.widgets.WidgetReceiverWhite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import ads.InterstitialAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicOffFragmentTest {
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = (Application) TestApp.fresh();
        controller = TestApp.launch();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void click(int id) {
        // Views are looked up in the activity's window, so an id from any page that has been
        // created can be clicked.
        activity.findViewById(id).performClick();
    }

    /**
     * Joins each TextView's text followed by '|', so a blank digit shows as an empty field; for
     * example, an empty hour, an empty tens of minutes and a 0 give "||0|".
     */
    private String digits(View root, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) root.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void arrowsChangeTheTimerWithinItsRangeAndRedrawDigitsAndWidgets() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // A widget is placed before the clicks so the test can check that it is redrawn along with
        // the screen.
        int widget = shadowOf(widgets).createWidget(WidgetReceiverWhite.class, R.layout.widget_white);

        // The timer starts at 30 minutes. Hour up makes it 90, tens up makes it 100 and ones down
        // makes it 99, which is 1 h 39 min and shows as "1|3|9|0|0|".
        click(R.id.arrow_up_hour);
        click(R.id.arrow_up_min_1);
        click(R.id.arrow_down_min_2);
        assertEquals(99, MOPreference.getTimerTime(app));
        assertEquals("1|3|9|0|0|", digits(activity.getWindow().getDecorView(),
                R.id.time_hour, R.id.time_min_1, R.id.time_min_2, R.id.time_sec_1, R.id.time_sec_2));
        assertEquals("1|3|9|", digits(shadowOf(widgets).getViewFor(widget),
                R.id.widget_timebox_hour, R.id.widget_timebox_min_1, R.id.widget_timebox_min_2));

        // Starting from 99, eight hour presses reach 579; the ninth would give 639, but the timer
        // stops at 599.
        for (int i = 0; i < 9; i++) {
            click(R.id.arrow_up_hour);
        }
        assertEquals(599, MOPreference.getTimerTime(app));
        // Nine presses bring 599 down to 59, and the extra presses and the tens-down push below
        // zero, yet the timer ends at 0.
        for (int i = 0; i < 11; i++) {
            click(R.id.arrow_down_hour);
        }
        click(R.id.arrow_down_min_1);
        assertEquals(0, MOPreference.getTimerTime(app));
        // At 0 the hour and tens-of-minutes digits are blank rather than "0".
        assertEquals("||0|", digits(activity.getWindow().getDecorView(), R.id.time_hour, R.id.time_min_1, R.id.time_min_2));

        // A widget's arrow redraws the open screen too.
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_arrow_up_min_2).performClick();
        // The widget's change reaches the open screen only when the main looper runs, so it is
        // idled before the digits are read.
        shadowOf(Looper.getMainLooper()).idle();
        // One minute up from 0 shows as "||1|".
        assertEquals("||1|", digits(activity.getWindow().getDecorView(), R.id.time_hour, R.id.time_min_1, R.id.time_min_2));
    }

    @Test
    public void autoModeAndItsGuideToggleAndAreStored() {
        // Each click flips both the button's selected state and the stored auto mode.
        View auto = activity.findViewById(R.id.auto_music_off_mode);
        auto.performClick();
        assertTrue(auto.isSelected());
        assertTrue(MOPreference.getAutoMode(app));
        auto.performClick();
        assertFalse(auto.isSelected());
        assertFalse(MOPreference.getAutoMode(app));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.auto_music_off_mode_guide).getVisibility());
        // Dismissing the guide clears its stored flag.
        click(R.id.auto_music_off_mode_guide_button);
        assertFalse(MOPreference.getIsAutoMusicOffMode(app));
        // The relaunch builds the page again from preferences, which shows that the dismissal was
        // stored, so the guide stays hidden.
        controller.pause().stop().destroy();
        controller = TestApp.launch();
        activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.auto_music_off_mode_guide).getVisibility());
        assertFalse(activity.findViewById(R.id.auto_music_off_mode_guide_button).isSelected());
    }

    @Test
    public void startRunsTheServiceWithAnAdAndLocksTheControlsUntilStop() {
        // Start sends an intent to MOService, with the started-with-widget flag left false, and
        // shows one interstitial because ads were not bought.
        click(R.id.start_stop_button);
        assertEquals(new ComponentName(app, MOService.class), shadowOf(app).getNextStartedService().getComponent());
        assertFalse(MOServicePref.getStartedWithWidget(app));
        assertEquals(1, ShadowLog.getLogsForTag(InterstitialAd.TAG).size());

        // The host runs the service, whose first phase reaches the open screens.
        TestApp.hostRuns(true);
        // send posts a ServiceEvent on the bus, and STARTED with 60000 ms left is drawn as one
        // minute, "||1|0|0|".
        MONotification.send(app, STATE.STARTED, 60 * 1000, true);
        // Pages whose views are made anew while it runs come up locked too.
        FragmentManager pages = activity.getSupportFragmentManager();
        // Detaching and reattaching each page destroys and recreates its views, so the checks
        // below cover views built after the STARTED event, not only views that received it.
        for (Fragment page : pages.getFragments()) {
            pages.beginTransaction().detach(page).commitNow();
            pages.beginTransaction().attach(page).commitNow();
        }
        TextView startStop = activity.findViewById(R.id.start_stop_button);
        // While the service runs, the button reads Stop and the setting controls on both pages are
        // disabled.
        assertEquals("Stop", startStop.getText().toString());
        assertFalse(activity.findViewById(R.id.arrow_up_hour).isEnabled());
        assertFalse(activity.findViewById(R.id.auto_music_off_mode).isEnabled());
        assertFalse(activity.findViewById(R.id.checkbox_video_off).isEnabled());
        assertFalse(activity.findViewById(R.id.volume_term_2).isEnabled());
        assertEquals("||1|0|0|", digits(activity.getWindow().getDecorView(),
                R.id.time_hour, R.id.time_min_1, R.id.time_min_2, R.id.time_sec_1, R.id.time_sec_2));

        // VOLUME_DOWN hides the timer layout and shows the volume layout in its place.
        MONotification.send(app, STATE.VOLUME_DOWN, 0, true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.volume_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.timer_layout).getVisibility());

        // A second click while the service runs stops MOService instead of starting it.
        click(R.id.start_stop_button);
        assertEquals(new ComponentName(app, MOService.class), shadowOf(app).getNextStoppedService().getComponent());

        // The host stops listing the service before CANCELLED arrives, as after a real stop, and
        // the page then unlocks and shows the timer again.
        TestApp.hostRuns(false);
        MONotification.send(app, STATE.CANCELLED, 0, true);
        assertEquals("Start", startStop.getText().toString());
        assertTrue(activity.findViewById(R.id.arrow_up_hour).isEnabled());
        assertTrue(activity.findViewById(R.id.checkbox_video_off).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_layout).getVisibility());
    }

    @Test
    public void startShowsNoAdOnceNoMoreAdsIsBought() {
        // Because "no more ads" is stored before the click, AdUtil returns early and logs no
        // interstitial, while the service still starts.
        MOPreference.setNoMoreAds(app, true);
        click(R.id.start_stop_button);
        assertEquals(new ComponentName(app, MOService.class), shadowOf(app).getNextStartedService().getComponent());
        assertTrue(ShadowLog.getLogsForTag(InterstitialAd.TAG).isEmpty());
    }
}
