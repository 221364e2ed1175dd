/*
 * Runs a sleep timer in the background. On creation it reads the preferences, registers an
 * accelerometer listener when auto mode is on, holds a partial wake lock and starts a worker
 * thread. The thread counts down the timer and then lowers the volume step by step to zero. It
 * then calls the music-off helper, and optionally the video-off helper and a five-minute Wi-Fi and
 * mobile-data shutdown, before raising the volume back to its earlier level and stopping the
 * service. The sensor listener runs alongside and sets the volatile stopBySensor flag, which ends
 * either countdown early. onDestroy interrupts the thread, releases the wake lock and sends an
 * ended or cancelled notification depending on whether the thread finished.
 */
package com.zallenex.musicoff.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;

import com.crashlytics.android.Crashlytics;
import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.models.SensorTable;
import com.zallenex.musicoff.models.SleepPlace;
import com.zallenex.musicoff.services.utils.AirplaneUtil;
import com.zallenex.musicoff.services.utils.MusicOffUtil;
import com.zallenex.musicoff.services.utils.VideoOffUtil;
import com.zallenex.musicoff.services.utils.VolumeUtil;
import com.zallenex.musicoff.utils.MOLog;
import com.zallenex.musicoff.utils.MONotification;

import java.util.List;

public class MOService extends Service {
    /**
     * Speed limits chosen in initialize from the SleepPlace preference. A sample above the limit
     * is amplified before it goes into the SensorTable, so a lower limit lets smaller movements
     * count as shakes.
     */
    public static final int SHAKE_THRESHOLD_BED = 40;
    public static final int SHAKE_THRESHOLD_COUCH = 35;
    public static final int SHAKE_THRESHOLD_FLOOR = 30;

    /**
     * Radio-off duration in milliseconds: 5 * 60 * 1000 = 300000.
     */
    public static final int AIRPLANE_MODE_TIME = 5 * 60 * 1000;

    PowerManager.WakeLock wakeLock;

    MOServiceThread serviceThread;

    /**
     * Time of the last accelerometer sample that was processed. It is reset in initialize and
     * drives the 50 ms throttle in onSensorChanged.
     */
    private long lastTime = System.currentTimeMillis();

    SensorManager sensorManager;

    /**
     * Previous accelerometer axes. They start at zero, so the first processed sample is measured
     * against zero.
     */
    private float lastX = 0;
    private float lastY = 0;
    private float lastZ = 0;

    private int timerTime;
    private boolean autoMode;
    private int lastVolume;
    private boolean videoOff;
    private boolean radioOff;
    /**
     * Tells both catch blocks whether Wi-Fi and data must be put back after a failure or
     * interrupt.
     */
    private boolean isAirplaneModeStarted;
    /**
     * Captured in initialize and captured again just before the radios are switched off, so a
     * restore returns to the states at that moment.
     */
    private boolean isWifiEnabled;
    private boolean isDataEnabled;
    private int volumeDownTerm;
    private SleepPlace sleepPlace;

    private int shakeThreshold;

    private SensorTable sensorTable;

    /**
     * Volatile because the sensor callback writes it while the worker thread's countdown loops
     * read it.
     */
    private volatile boolean stopBySensor;

    /**
     * Set only after the volume has been raised back, so onDestroy can tell a full run from a
     * cancellation.
     */
    private boolean ended;

    /**
     * Scans every running service for this class name and returns false when none matches.
     * Integer.MAX_VALUE keeps the list from being capped.
     */
    public static boolean running(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo service :services) {
            if(MOService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fields must be filled before the worker thread starts, because the thread reads
        // timerTime, videoOff, radioOff and volumeDownTerm directly.
        initialize();

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off, so the sleeps and
        // countdowns keep advancing.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Music Off");
        wakeLock.acquire();

        serviceThread = new MOServiceThread();
        serviceThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is registered only in auto mode, so it is unregistered only then.
        if (autoMode && sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }

        if (serviceThread != null) {
            // Interrupting wakes the thread from Thread.sleep into the InterruptedException path,
            // which restores the radios if they were switched off.
            serviceThread.interrupt();
        }

        if (wakeLock != null) {
            wakeLock.release();
        }

        // When ended is false the stop came from outside the normal sequence, so CANCELLED is sent
        // and the notification is then cleared.
        if(ended) {
            MONotification.send(getApplicationContext(), STATE.ENDED, 0,true);
        } else {
            MONotification.send(getApplicationContext(), STATE.CANCELLED, 0, true);
            MONotification.cancel(getApplicationContext());
        }
    }

    private void initialize() {
        timerTime = MOPreference.getTimerTime(this);
        autoMode = MOPreference.getAutoMode(this);
        videoOff = MOPreference.getVideoOff(this);
        radioOff = MOPreference.getRadioOff(this);
        volumeDownTerm = MOPreference.getVolumeDownTerm(this);
        sleepPlace = MOPreference.getSleepPlace(this);

        // A SleepPlace outside these three cases leaves shakeThreshold at 0.
        switch(sleepPlace) {

            case BED:
                shakeThreshold = SHAKE_THRESHOLD_BED;
                break;
            case COUCH:
                shakeThreshold = SHAKE_THRESHOLD_COUCH;
                break;
            case FLOOR:
                shakeThreshold = SHAKE_THRESHOLD_FLOOR;
                break;
        }

        isWifiEnabled = AirplaneUtil.isWifiEnabled(getApplicationContext());
        isDataEnabled = AirplaneUtil.isMobileDataEnabled(getApplicationContext());

        if (autoMode) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // With no accelerometer nothing is registered, stopBySensor stays false and only the
            // timer ends the countdown.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            lastTime = System.currentTimeMillis();
            sensorTable = new SensorTable(lastTime);

            if (sensor != null) {
                sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }

        }
    }

    SensorEventListener sensorEventListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long currentTime = System.currentTimeMillis();
                long gabOfTime =  (currentTime - lastTime);

                // Events less than 50 ms after the last processed one are dropped. lastTime
                // advances only here, so the gap is always measured from the last processed
                // sample.
                if (gabOfTime > 50) {
                    lastTime = currentTime;
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];

                    // Change in the sum of the axes per millisecond, scaled by 10000. For example,
                    // a sum that changes by 0.3 over 100 ms gives 0.3 / 100 * 10000 = 30, which is
                    // below the bed limit of 40. A change of 0.5 gives 50, which exceeds it and is
                    // stored as 50 * 50 / 2 = 1250.
                    float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / gabOfTime * 10000;

                    MOLog.d("gapOfTime : " + gabOfTime + ", speed : " + speed);

                    try {
                        if (speed > shakeThreshold) {
                            // The boolean returned by addValue decides whether the timer stops.
                            // Squaring strong samples makes a clear shake weigh far more than
                            // small drifts.
                            stopBySensor = sensorTable.addValue(speed*speed/2f, currentTime);

                        } else {
                            stopBySensor = sensorTable.addValue(speed, currentTime);
                        }
                    } catch(Exception e) {
                        // If addValue throws, the assignment is skipped, so stopBySensor keeps its
                        // previous value and the exception is only logged.
                        Crashlytics.logException(e);
                    }

                    lastX = x;
                    lastY = y;
                    lastZ = z;
                }
            }
        }
    };


    class MOServiceThread extends Thread {

        public MOServiceThread() {
        }

        @Override
        public void run() {
            try {
                // timerTime is in minutes, so 30 becomes 30 * 60 * 1000 = 1800000 ms.
                MONotification.send(getApplicationContext(), STATE.STARTED, timerTime * 60 * 1000, true);

                MONotification.cancel(getApplicationContext());
                long destTime = System.currentTimeMillis() + (timerTime * 60 * 1000);
                long timeLeft;

                while (true) {
                    timeLeft = destTime - System.currentTimeMillis();

                    // The countdown ends at the deadline or as soon as the sensor flag is set. The
                    // notification is refreshed every 200 ms.
                    if (timeLeft <= 0 || stopBySensor) {
                        break;
                    }
                    if (timeLeft < 0) {
                        timeLeft = 0;
                    }
                    MONotification.send(getApplicationContext(), STATE.TIMER, timeLeft, false);
                    Thread.sleep(200);
                }

                // Volume is saved before lowering and is the target of the later volume-up loop.
                lastVolume = VolumeUtil.getVolume(getApplicationContext());
                MONotification.cancel(getApplicationContext());
                MONotification.send(getApplicationContext(), STATE.VOLUME_DOWN, 0, true);

                while (true) {
                    // Each pass lowers the volume one step, plus an extra step while it is still
                    // at 9 or more. From 12, for example, one pass goes 12 to 11 and then to 10.
                    VolumeUtil.downNoUI(getApplicationContext());

                    if (VolumeUtil.getVolume(getApplicationContext()) >= 9) {
                        VolumeUtil.downNoUI(getApplicationContext());
                    }

                    // Reaching zero starts the off sequence. The volume-up loop inside ends with
                    // return, so the volume-down loop never resumes.
                    if (VolumeUtil.getVolume(getApplicationContext()) <= 0) {
                        MONotification.cancel(getApplicationContext());
                        MONotification.send(getApplicationContext(), STATE.MUSIC_OFF, 0, true);

                        MusicOffUtil.musicOff(getApplicationContext());
                        Thread.sleep(30000);

                        if (videoOff) {
                            MONotification.cancel(getApplicationContext());
                            MONotification.send(getApplicationContext(), STATE.VIDEO_OFF, 0, true);
                            VideoOffUtil.videoOff(getApplicationContext());
                            Thread.sleep(1300);
                        }

                        if(radioOff) {
                            isAirplaneModeStarted = true;
                            // Radio states are read again right before being switched off, so the
                            // restore matches what was on at this point.
                            isWifiEnabled = AirplaneUtil.isWifiEnabled(getApplicationContext());
                            isDataEnabled = AirplaneUtil.isMobileDataEnabled(getApplicationContext());

                            AirplaneUtil.setWifiEnabled(getApplicationContext(), false);
                            AirplaneUtil.setMobileDataEnabled(getApplicationContext(), false);

                            long destTimeAir = System.currentTimeMillis() + AIRPLANE_MODE_TIME;
                            long timeLeftAir = destTimeAir - System.currentTimeMillis();

                            MONotification.cancel(getApplicationContext());
                            MONotification.send(getApplicationContext(), STATE.RADIO_OFF, timeLeftAir, true);

                            while (true) {
                                timeLeftAir = destTimeAir - System.currentTimeMillis();

                                // Movement detected by the sensor can cut the radio-off period
                                // short.
                                if (timeLeftAir <= 0 || stopBySensor) {
                                    break;
                                }
                                if (timeLeftAir < 0) {
                                    timeLeftAir = 0;
                                }
                                MONotification.send(getApplicationContext(), STATE.RADIO_OFF, timeLeftAir, false);
                                Thread.sleep(200);
                            }

                            MONotification.send(getApplicationContext(), STATE.RADIO_OFF, -1, false);
                            AirplaneUtil.setWifiEnabled(getApplicationContext(), isWifiEnabled);
                            AirplaneUtil.setMobileDataEnabled(getApplicationContext(), isDataEnabled);
                            // Waits 5 seconds after re-enabling the radios before the volume is
                            // raised.
                            Thread.sleep(5000);
                        }

                        isAirplaneModeStarted = false;
                        MONotification.cancel(getApplicationContext());
                        MONotification.send(getApplicationContext(), STATE.VOLUME_UP, 0, true);

                        while (true) {
                            VolumeUtil.upNoUI(getApplicationContext());

                            // The volume rises one step every 500 ms until it reaches or passes
                            // the level saved before lowering.
                            if (VolumeUtil.getVolume(getApplicationContext()) >= lastVolume) {
                                MONotification.cancel(getApplicationContext());
                                ended = true;
                                // ended is set before stopSelf so that onDestroy sends ENDED
                                // rather than CANCELLED.
                                stopSelf();
                                return;
                            }
                            MONotification.send(getApplicationContext(), STATE.VOLUME_UP, 0, false);
                            Thread.sleep(500);
                        }
                    }

                    MONotification.send(getApplicationContext(), STATE.VOLUME_DOWN, 0, false);

                    // Pause between volume steps: term 0 is 1 s, 1 is 15 s, 2 is 30 s, 3 is 60 s,
                    // and any other value is 120 s. From volume 5 with term 1, four 15 s pauses
                    // (60 s) pass before the fifth step reaches 0.
                    switch (volumeDownTerm) {
                        case 0:
                            Thread.sleep(1000);
                            break;
                        case 1:
                            Thread.sleep(15000);
                            break;
                        case 2:
                            Thread.sleep(30000);
                            break;
                        case 3:
                            Thread.sleep(60000);
                            break;
                        default:
                            Thread.sleep(120000);
                    }
                }

            } catch (InterruptedException e) {
                // The interrupt comes through onDestroy's interrupt call, so the service is
                // already stopping and only cleanup is needed here.
                if(isAirplaneModeStarted) {
                    AirplaneUtil.setWifiEnabled(getApplicationContext(), isWifiEnabled);
                    AirplaneUtil.setMobileDataEnabled(getApplicationContext(), isDataEnabled);
                }

                MONotification.cancel(getApplicationContext());
            } catch (Exception e) {
                if(isAirplaneModeStarted) {
                    AirplaneUtil.setWifiEnabled(getApplicationContext(), isWifiEnabled);
                    AirplaneUtil.setMobileDataEnabled(getApplicationContext(), isDataEnabled);
                }

                MONotification.cancel(getApplicationContext());
                Crashlytics.logException(e);
                // Other failures are logged and the service stops itself. ended stays false, so
                // onDestroy reports CANCELLED.
                stopSelf();
            }
        }
    }
}
