/*
 * Checks that MOServicePref reports a stored service state only when the host lists MOService as
 * running, and otherwise gives fixed values.
 */
package com.zallenex.musicoff.models;

import android.content.Context;

import com.zallenex.musicoff.TestApp;
import com.zallenex.musicoff.services.STATE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MOServicePrefTest {

    @Test
    public void theStoredStateFollowsWhetherTheServiceRuns() throws Exception {
        Context app = TestApp.fresh();
        // This state is set while the host lists no MOService.
        MOServicePref.setServiceState(app, STATE.TIMER);
        assertFalse(MOServicePref.isServiceRunning(app));
        // When the service is not running, the read gives STEADY instead of the TIMER that was
        // set.
        assertEquals(STATE.STEADY, MOServicePref.getServiceState(app));

        // hostRuns changes only what ActivityManager reports, not any stored preference.
        TestApp.hostRuns(true);
        // Even with the service running, the state that was set while it was stopped reads as
        // AMBIGUOUS, not TIMER.
        assertEquals(STATE.AMBIGUOUS, MOServicePref.getServiceState(app));
        MOServicePref.setServiceState(app, STATE.RADIO_OFF);
        assertTrue(MOServicePref.isServiceRunning(app));
        // A state set while the service runs reads back as it was set.
        assertEquals(STATE.RADIO_OFF, MOServicePref.getServiceState(app));
    }
}
