package com.zallenex.musicoff;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.models.MOServicePref;
import com.zallenex.musicoff.services.MOService;
import com.zallenex.musicoff.services.utils.VideoOffUtil;
import com.zallenex.musicoff.utils.MONotification;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

import billing.BillingService;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What each test needs of the host: a fresh process's app state, the launcher start, and the
 * service list that the host's ActivityManager reports.
 */
public final class TestApp {

    /** Clears the caches that a new process starts without: Robolectric keeps statics between tests. */
    public static Context fresh() throws Exception {
        clear(MOPreference.class, "mPref");
        clear(MOServicePref.class, "mPref");
        clear(VideoOffUtil.class, "mPref");
        clear(MONotification.class, "singleTone");
        BillingService.setPaidForTest(false);
        return RuntimeEnvironment.getApplication();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts MainActivity as the launcher does. */
    public static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The host reports MOService as running, or not. */
    public static void hostRuns(boolean running) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, MOService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.<ActivityManager.RunningServiceInfo>emptyList());
    }

    /** Waits for a condition that another thread brings about, running the main looper meanwhile. */
    public static void await(String what, long seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
