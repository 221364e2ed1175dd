/*
 * Runs MOService under Robolectric with its sequence thread live, covering the full run from timer
 * to end, a stop midway, an error midway, and the accelerometer path of auto mode. Each test
 * records the phases that the bus delivers, waits for them with TestApp.await, and moves the
 * shadow clock on where the service waits. tearDown destroys the service and interrupts its thread
 * until the thread exits, so none outlives its test. setUp puts the music volume at 3 and turns
 * both radios on, so the tests can check that these are put back.
 */
package com.zallenex.musicoff.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.squareup.otto.Subscribe;
import com.zallenex.musicoff.TestApp;
import com.zallenex.musicoff.events.MOBus;
import com.zallenex.musicoff.events.ServiceEvent;
import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.models.MOServicePref;
import com.zallenex.musicoff.models.SleepPlace;
import com.zallenex.musicoff.services.utils.AirplaneUtil;
import com.zallenex.musicoff.services.utils.VolumeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service's own clock is the host's (the services package is instrumented), so the tests move
 * it on where the sequence waits for the time to pass; its fixed sleeps run as they are. The
 * host's AudioManager steps the volume as a device does (DeviceAudioManager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zallenex.musicoff.services", shadows = DeviceAudioManager.class)
public class MOServiceTest {
    private Application app;
    private ServiceController<MOService> controller;
    /**
     * Records that the test already ended the service, so tearDown does not destroy it a second
     * time.
     */
    private boolean destroyed;
    /**
     * The service's thread writes this list through the bus while the test thread reads it, so
     * every access holds its lock.
     */
    private final List<STATE> phases = new ArrayList<>();

    @Subscribe
    public void onServiceEvent(ServiceEvent event) {
        synchronized (phases) {
            // A repeated phase is dropped when it matches the last one recorded, so STARTED,
            // STARTED, TIMER is kept as STARTED, TIMER.
            if (phases.isEmpty() || phases.get(phases.size() - 1) != event.getState()) {
                phases.add(event.getState());
            }
        }
    }

    private List<STATE> phases() {
        synchronized (phases) {
            // A copy is returned so callers can search it while the service keeps adding phases.
            return new ArrayList<>(phases);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = (Application) TestApp.fresh();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
        // Registering before the service starts means no early phase is missed.
        MOBus.getInstance().register(this);
    }

    @After
    public void tearDown() throws Exception {
        MOBus.getInstance().unregister(this);
        if (controller != null) {
            if (!destroyed) {
                destroy();
            }
            // The thread may be sleeping or waiting, so it is interrupted again and again until it
            // dies.
            Thread thread = controller.get().serviceThread;
            while (thread.isAlive()) {
                thread.interrupt();
                thread.join(100);
            }
        }
    }

    /** The host ends the service, once it stopped itself or was stopped. */
    private void destroy() {
        // The host stops listing the service before onDestroy, so state reads made during
        // destruction see a stopped service.
        TestApp.hostRuns(false);
        controller.destroy();
        destroyed = true;
    }

    private void startService() {
        // The service is listed as running before create, because MOServicePref's reads depend on
        // that listing.
        TestApp.hostRuns(true);
        controller = Robolectric.buildService(MOService.class).create();
    }

    private boolean radiosOn() {
        return AirplaneUtil.isWifiEnabled(app) && AirplaneUtil.isMobileDataEnabled(app);
    }

    @Test
    public void runsTheWholeSequenceAndPutsTheVolumeAndRadiosBack() throws Exception {
        // Timer 0 and volume term 0 let the countdown and the volume steps finish at once, and
        // video and radio off add their phases.
        MOPreference.setTimerTime(app, 0);
        MOPreference.setVolumeDownTerm(app, 0);
        MOPreference.setVideoOff(app, true);
        MOPreference.setRadioOff(app, true);
        // Reporting the music as playing makes the music-off step send its stop keys.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        startService();

        TestApp.await("radio off", 60, () -> phases().contains(STATE.RADIO_OFF));
        // By the radio-off phase the volume is down to 0, which DeviceAudioManager lets it reach,
        // and both radios are off.
        assertEquals(0, VolumeUtil.getVolume(app));
        assertFalse(AirplaneUtil.isWifiEnabled(app));
        assertFalse(AirplaneUtil.isMobileDataEnabled(app));
        // The radio-off phase waits AIRPLANE_MODE_TIME on the service's clock, so the clock is
        // moved past that wait.
        ShadowSystemClock.advanceBy(Duration.ofMillis(MOService.AIRPLANE_MODE_TIME));

        TestApp.await("the service to stop itself", 30, () -> shadowOf(controller.get()).isStoppedBySelf());
        // The volume of 3 and the radios are put back before the service stops itself.
        assertEquals(3, VolumeUtil.getVolume(app));
        assertTrue(radiosOn());
        destroy();
        // The music played on, so every stop step went out, the pause key's down and up among them.
        List<Integer> pauseKeys = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (key != null && key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                pauseKeys.add(key.getAction());
            }
        }
        // Exactly one pause-key down and one up were broadcast, in that order.
        assertEquals(Arrays.asList(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), pauseKeys);

        List<STATE> seen = phases();
        int from = 0;
        for (STATE phase : new STATE[]{STATE.STARTED, STATE.VOLUME_DOWN, STATE.MUSIC_OFF, STATE.VIDEO_OFF,
                STATE.RADIO_OFF, STATE.VOLUME_UP, STATE.ENDED}) {
            // Each phase is searched after the position of the one before it. For example, in
            // [STARTED, TIMER, VOLUME_DOWN] STARTED is found at 0, which sets from to 1, and
            // VOLUME_DOWN is then found at 1 within the sublist, which sets from to 3.
            int at = seen.subList(from, seen.size()).indexOf(phase);
            assertTrue(phase + " in order in " + seen, at >= 0);
            from += at + 1;
        }
        assertEquals(STATE.ENDED, MOServicePref.getServiceState(app));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ENDED notification is found under the id STATE.ENDED.ordinal().
        Notification ended = shadowOf(notifications).getNotification(STATE.ENDED.ordinal());
        assertEquals("Music Off ended", shadowOf(ended).getContentText().toString());
    }

    @Test
    public void stoppingMidwayCancelsAndPutsTheRadiosBack() throws Exception {
        MOPreference.setTimerTime(app, 0);
        MOPreference.setRadioOff(app, true);
        startService();
        // Wi-Fi going off shows that the radio-off step has begun.
        TestApp.await("radio off", 60, () -> !AirplaneUtil.isWifiEnabled(app));
        // Stopped while the sequence waits, as a user's tap lands: under Robolectric a preference
        // write clears the thread's interrupt, which a device's does not.
        TestApp.await("the radio-off wait", 10, () -> phases().contains(STATE.RADIO_OFF)
                && controller.get().serviceThread.getState() == Thread.State.TIMED_WAITING);

        // Destroying the service while its thread waits is the stop, and the join gives the thread
        // time to put the radios back and record CANCELLED.
        destroy();
        controller.get().serviceThread.join(10000);
        assertTrue(radiosOn());
        assertEquals(STATE.CANCELLED, phases().get(phases().size() - 1));
        assertEquals(STATE.CANCELLED, MOServicePref.getServiceState(app));
    }

    @Test
    public void anErrorMidwayStopsTheServiceAndPutsTheRadiosBack() throws Exception {
        MOPreference.setTimerTime(app, 0);
        MOPreference.setRadioOff(app, true);
        startService();
        // The phone state can no longer be read when the radios are to go off.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Without this permission, reading mobile data fails when the radios are to go off, and
        // the service has to end itself.
        phone.setReadPhoneStatePermission(false);

        TestApp.await("the service to stop itself", 60, () -> shadowOf(controller.get()).isStoppedBySelf());
        // The permission is given back before radiosOn, which reads mobile data too.
        phone.setReadPhoneStatePermission(true);
        assertTrue(radiosOn());
        destroy();
        // An error ends in CANCELLED, the same state as a stop.
        assertEquals(STATE.CANCELLED, MOServicePref.getServiceState(app));
    }

    @Test
    public void autoModeOffListensToNoSensor() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        startService();
        // After fresh, auto mode is off, so no listener is registered even though an accelerometer
        // is present.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /**
     * Auto mode on, the phone on the given place, then two readings a minute for 15 minutes, each
     * the same step of the summed axes (speed 36, between the floor's and the bed's thresholds) and
     * with no spike: the sleeper has settled, well inside the 30 minutes set.
     */
    private void settledReadingsOn(SleepPlace place) throws Exception {
        MOPreference.setAutoMode(app, true);
        MOPreference.setSleepPlace(app, place);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(accelerometer);
        startService();
        // With auto mode on, exactly one listener is registered.
        assertEquals(1, shadowSensors.getListeners().size());
        TestApp.await("the countdown", 10, () -> phases().contains(STATE.STARTED));

        for (int reading = 1; reading <= 30; reading++) {
            // Each reading moves the service's clock on by 30.5 seconds, so the 30 readings span
            // about 15¼ minutes.
            ShadowSystemClock.advanceBy(Duration.ofMillis(30500));
            // Alternating 110 and 0 on one axis makes every change between readings the same size.
            float x = reading % 2 == 0 ? 0 : 110;
            shadowSensors.sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 0}).build());
        }
    }

    @Test
    public void settledSleepOnTheFloorEndsTheCountdownEarly() throws Exception {
        settledReadingsOn(SleepPlace.FLOOR);
        TestApp.await("volume down", 10, () -> phases().contains(STATE.VOLUME_DOWN));
        // More than ten minutes of the 30 still left shows that the countdown ended early instead
        // of running out.
        assertTrue(MOServicePref.getTimerLeftTime(app) > 10 * 60 * 1000);
    }

    @Test
    public void theSameReadingsOnABedKeepTheCountdown() throws Exception {
        settledReadingsOn(SleepPlace.BED);
        // The real sleep gives the service thread time to react; on a bed the same readings leave
        // the service in TIMER.
        Thread.sleep(1000);
        assertFalse(phases().contains(STATE.VOLUME_DOWN));
        assertEquals(STATE.TIMER, MOServicePref.getServiceState(app));
    }
}
