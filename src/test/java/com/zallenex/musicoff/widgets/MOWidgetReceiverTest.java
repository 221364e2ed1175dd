/*
 * Drives the home-screen widgets through Robolectric's AppWidgetManager shadow, with one widget
 * for each of the brown, white and black skins. The helpers read or click views in a skin's
 * rendered widget. redrawIn stores a service state and asks MOWidgetReceiver to redraw, so later
 * asserts see the panel for that state. The tests cover the timer arrows and the auto toggle while
 * idle, the start, stop and icon buttons, and the panel shown for each service state.
 */
package com.zallenex.musicoff.widgets;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zallenex.musicoff.MainActivity;
import com.zallenex.musicoff.R;
import com.zallenex.musicoff.TestApp;
import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.models.MOServicePref;
import com.zallenex.musicoff.services.MOService;
import com.zallenex.musicoff.services.STATE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOWidgetReceiverTest {
    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * Indexed by skin: 0 brown, 1 white, 2 black, the same index the helper methods take.
     */
    private final int[] ids = new int[3];

    @Before
    public void setUp() throws Exception {
        app = (Application) TestApp.fresh();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Each call registers a widget for that receiver class, renders it from the given layout
        // and returns its id.
        ids[0] = widgets.createWidget(WidgetReceiverBrown.class, R.layout.widget_brown);
        ids[1] = widgets.createWidget(WidgetReceiverWhite.class, R.layout.widget_white);
        ids[2] = widgets.createWidget(WidgetReceiverBlack.class, R.layout.widget_black);
    }

    private View view(int skin, int id) {
        return widgets.getViewFor(ids[skin]).findViewById(id);
    }

    private String text(int skin, int id) {
        return ((TextView) view(skin, id)).getText().toString();
    }

    /**
     * performClick fires the view's pending intent. Idling the main looper then runs the work the
     * click queued, so its effects are in place before the test checks them.
     */
    private void tap(int skin, int id) {
        view(skin, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The state must be stored before updateCall, because the redraw reads it back to pick what to
     * show.
     */
    private void redrawIn(STATE state) {
        MOServicePref.setServiceState(app, state);
        MOWidgetReceiver.updateCall(app);
    }

    @Test
    public void arrowsAndAutoChangeTheSettingsOfEverySkinWhileIdle() {
        // Taps on three different skins move the hour up, the tens of minutes down and the minutes
        // up. They end on 81 minutes, shown as 1, 2, 1.
        tap(0, R.id.widget_arrow_up_hour);
        tap(1, R.id.widget_arrow_down_min_1);
        tap(2, R.id.widget_arrow_up_min_2);
        assertEquals(81, MOPreference.getTimerTime(app));
        // Every skin, not only the tapped one, is checked, because all skins show the one shared
        // timer setting.
        for (int skin = 0; skin < 3; skin++) {
            assertEquals("1", text(skin, R.id.widget_timebox_hour));
            assertEquals("2", text(skin, R.id.widget_timebox_min_1));
            assertEquals("1", text(skin, R.id.widget_timebox_min_2));
        }

        // Tapping the off button on the white skin turns auto mode on, and the black skin then
        // swaps its off button for the on button.
        tap(1, R.id.widget_auto_music_off_mode_button_off);
        assertTrue(MOPreference.getAutoMode(app));
        assertEquals(View.VISIBLE, view(2, R.id.widget_auto_music_off_mode_button_on).getVisibility());
        assertEquals(View.GONE, view(2, R.id.widget_auto_music_off_mode_button_off).getVisibility());

        // While the service runs, the auto button does nothing.
        TestApp.hostRuns(true);
        redrawIn(STATE.TIMER);
        // With the host running and the state at TIMER, this tap must leave auto mode on.
        tap(1, R.id.widget_auto_music_off_mode_button_on);
        assertTrue(MOPreference.getAutoMode(app));
    }

    @Test
    public void startStopAndIconRunTheServiceAndOpenTheApp() {
        tap(0, R.id.widget_start_button);
        assertEquals(new ComponentName(app, MOService.class), shadowOf(app).getNextStartedService().getComponent());
        // A start from the widget must also be recorded in MOServicePref.
        assertTrue(MOServicePref.getStartedWithWidget(app));

        // Stop is tapped on another skin than start, so any skin can stop the service.
        tap(2, R.id.widget_stop_button);
        assertEquals(new ComponentName(app, MOService.class), shadowOf(app).getNextStoppedService().getComponent());

        tap(1, R.id.widget_icon);
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void eachServiceStateShowsItsPanel() {
        TestApp.hostRuns(true);
        // 125 s is 0 h 02 min 05 s, so the minute digit reads "2" and the second digits read "0"
        // and "5".
        MOServicePref.setTimerLeftTime(app, 125 * 1000);
        redrawIn(STATE.TIMER);
        // While the timer runs, the stop button replaces the start button and the arrows are
        // hidden.
        assertEquals(View.VISIBLE, view(0, R.id.widget_timer).getVisibility());
        assertEquals(View.VISIBLE, view(0, R.id.widget_stop_button).getVisibility());
        assertEquals(View.GONE, view(0, R.id.widget_start_button).getVisibility());
        assertEquals(View.GONE, view(0, R.id.widget_arrow_up_hour).getVisibility());
        assertEquals("2", text(0, R.id.widget_timebox_min_2));
        assertEquals("0", text(0, R.id.widget_timebox_sec_1));
        assertEquals("5", text(0, R.id.widget_timebox_sec_2));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // At a music volume of 5, only the level-5 image should show; levels 4 and 6 stay hidden.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        redrawIn(STATE.VOLUME_DOWN);
        assertEquals(View.VISIBLE, view(1, R.id.widget_volume).getVisibility());
        assertEquals(View.GONE, view(1, R.id.widget_timer).getVisibility());
        assertEquals(View.VISIBLE, view(1, R.id.widget_volume_5).getVisibility());
        assertEquals(View.GONE, view(1, R.id.widget_volume_4).getVisibility());
        assertEquals(View.GONE, view(1, R.id.widget_volume_6).getVisibility());

        // Each later state replaces the panel of the one before rather than stacking on it.
        redrawIn(STATE.MUSIC_OFF);
        assertEquals(View.VISIBLE, view(2, R.id.widget_music_off).getVisibility());
        assertEquals(View.GONE, view(2, R.id.widget_volume).getVisibility());
        redrawIn(STATE.VIDEO_OFF);
        assertEquals(View.VISIBLE, view(2, R.id.widget_video_off).getVisibility());
        assertEquals(View.GONE, view(2, R.id.widget_music_off).getVisibility());

        MOServicePref.setPlaneLeftTime(app, 125 * 1000);
        redrawIn(STATE.RADIO_OFF);
        assertEquals(View.VISIBLE, view(0, R.id.widget_airplane).getVisibility());
        assertEquals("2:05", text(0, R.id.widget_airplane_text));
        // A remaining time of -1 swaps the airplane countdown for the Wi-Fi and mobile-data panel.
        MOServicePref.setPlaneLeftTime(app, -1);
        redrawIn(STATE.RADIO_OFF);
        assertEquals(View.GONE, view(0, R.id.widget_airplane).getVisibility());
        assertEquals(View.VISIBLE, view(0, R.id.widget_threeg_wifi).getVisibility());

        // Once the host stops and the state is ENDED, the idle layout returns: timer, start button
        // and arrows show, and the radio panel hides.
        TestApp.hostRuns(false);
        redrawIn(STATE.ENDED);
        assertEquals(View.VISIBLE, view(1, R.id.widget_timer).getVisibility());
        assertEquals(View.VISIBLE, view(1, R.id.widget_start_button).getVisibility());
        assertEquals(View.VISIBLE, view(1, R.id.widget_arrow_up_hour).getVisibility());
        assertEquals(View.GONE, view(1, R.id.widget_threeg_wifi).getVisibility());
    }
}
