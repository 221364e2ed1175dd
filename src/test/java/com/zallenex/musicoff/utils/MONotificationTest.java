/*
 * Checks what MONotification.send shows for each service state and what it stores through
 * MOServicePref. The first test walks every state in order and checks each notification's content
 * text and ticker. It also checks that the state is stored and that tapping the ENDED notification
 * opens MainActivity. The second test checks that repeated countdown updates store a new remaining
 * time only when the shown text would change, except for the radio countdown's end.
 */
package com.zallenex.musicoff.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import com.zallenex.musicoff.MainActivity;
import com.zallenex.musicoff.TestApp;
import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.models.MOServicePref;
import com.zallenex.musicoff.services.STATE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MONotificationTest {

    @Test
    public void eachPhaseNotifiesWithItsMessageAndTickerAndATapOpensTheApp() throws Exception {
        Application app = (Application) TestApp.fresh();
        TestApp.hostRuns(true);
        // With video, radio and auto all switched on, the STARTED text has to list all three, as
        // "Music & Video & Radio Off Auto".
        MOPreference.setVideoOff(app, true);
        MOPreference.setRadioOff(app, true);
        MOPreference.setAutoMode(app, true);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Each row holds the state, the remaining time in milliseconds, the expected content text,
        // and the expected ticker or null to skip it; 125000 ms reads "2:05" and 240000 ms reads
        // "4:00".
        Object[][] phases = {
                {STATE.STARTED, 90000L, "Music & Video & Radio Off Auto", "Music Off started"},
                {STATE.TIMER, 125000L, "Music off in 2:05", null},
                {STATE.VOLUME_DOWN, 0L, "Turning the volume down", "Turning the volume down"},
                {STATE.MUSIC_OFF, 0L, "Music off", "Music off"},
                {STATE.VIDEO_OFF, 0L, "Video off", "Video off"},
                {STATE.RADIO_OFF, 240000L, "Wi-Fi and mobile data back in 4:00", "Wi-Fi and mobile data off"},
                {STATE.VOLUME_UP, 0L, "Putting the volume back", "Putting the volume back"},
                {STATE.ENDED, 0L, "Music Off ended", "Music Off ended"},
                {STATE.CANCELLED, 0L, "Music Off cancelled", "Music Off cancelled"},
        };
        for (Object[] phase : phases) {
            STATE state = (STATE) phase[0];
            // The host is reported as running exactly when MOServicePref counts this state as a
            // running-service state, so ENDED and CANCELLED are sent the way they occur in the
            // app.
            TestApp.hostRuns(MOServicePref.isServiceRunning(state));
            MONotification.send(app, state, (Long) phase[1], true);
            // Notifications are looked up by the state's ordinal, so each state keeps its own
            // entry, which lets ENDED still be fetched after CANCELLED is posted.
            Notification notification = notifications.getNotification(state.ordinal());
            assertEquals(state.name(), phase[2], shadowOf(notification).getContentText().toString());
            if (phase[3] != null) {
                assertEquals(state.name(), phase[3], notification.tickerText.toString());
            }
            assertEquals(state, MOServicePref.getServiceState(app));
        }

        // Sending the content intent records the launch with Robolectric, so the next started
        // activity shows where a tap leads.
        notifications.getNotification(STATE.ENDED.ordinal()).contentIntent.send();
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void countdownsNotifyOnlyWhenTheirTextChangesAndTheRadioEndAlways() throws Exception {
        Application app = (Application) TestApp.fresh();
        TestApp.hostRuns(true);
        MONotification.send(app, STATE.TIMER, 125000, false);
        // 125400 ms still reads "2:05" because seconds are truncated, so the stored time stays
        // 125000, while 124000 reads "2:04" and is stored.
        MONotification.send(app, STATE.TIMER, 125400, false);
        assertEquals(125000, MOServicePref.getTimerLeftTime(app));
        MONotification.send(app, STATE.TIMER, 124000, false);
        assertEquals(124000, MOServicePref.getTimerLeftTime(app));

        MONotification.send(app, STATE.RADIO_OFF, 500, false);
        // TimerUtil renders both 500 and -1 as "0 Sec", yet -1 must still be stored to mark the
        // radio countdown as finished.
        MONotification.send(app, STATE.RADIO_OFF, -1, false);
        assertEquals(-1, MOServicePref.getPlaneLeftTime(app));
    }
}
