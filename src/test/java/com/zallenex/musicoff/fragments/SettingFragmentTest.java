/*
 * Checks that the Settings page starts on its defaults, the bed place and the first volume term.
 * Each tap in the list then stores its setting. After a relaunch every tapped control shows as
 * selected again, the defaults lose their selection and the tapped guides are visible.
 */
package com.zallenex.musicoff.fragments;

import android.app.Application;
import android.view.View;

import com.zallenex.musicoff.MainActivity;
import com.zallenex.musicoff.R;
import com.zallenex.musicoff.TestApp;
import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.models.SleepPlace;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // open sets the controller, so every test must call it before this teardown runs.
        controller.pause().stop().destroy();
    }

    private MainActivity open(Application app) {
        // Storing page 1 makes the pager open on Settings.
        MOPreference.setCurrentPage(app, 1);
        controller = TestApp.launch();
        return controller.get();
    }

    @Test
    public void settingsAreStoredAndShownAgainOnTheNextVisit() throws Exception {
        // fresh is called here, and it must run before open, since launching reads the cached
        // preferences.
        Application app = (Application) TestApp.fresh();
        MainActivity activity = open(app);
        assertTrue(activity.findViewById(R.id.bed_button).isSelected());
        assertTrue(activity.findViewById(R.id.volume_term_0).isSelected());

        // Couch and volume term 3 are choices that replace bed and term 0, as the checks after the
        // relaunch show, and the guide buttons toggle like the checkboxes.
        int[] taps = {R.id.checkbox_video_off, R.id.checkbox_radio_off, R.id.couch_button, R.id.volume_term_3,
                R.id.how_about_music_guide_button, R.id.how_about_video_guide_button,
                R.id.how_about_the_radio_guide_button, R.id.i_sleep_in_on_the_guide_button,
                R.id.turn_the_volume_down_slowly_min_guide_button};
        for (int id : taps) {
            activity.findViewById(id).performClick();
        }
        assertTrue(MOPreference.getVideoOff(app));
        assertTrue(MOPreference.getRadioOff(app));
        assertEquals(SleepPlace.COUCH, MOPreference.getSleepPlace(app));
        assertEquals(3, MOPreference.getVolumeDownTerm(app));
        assertTrue(MOPreference.getIsHowAboutTheMusic(app));
        // Only two of the guide flags are read back here; the rest are checked through their
        // selected buttons after the relaunch.
        assertTrue(MOPreference.getIsTurnTheVolumeDownSlowlyMin(app));

        // Destroying and relaunching shows that the values come from stored preferences, not from
        // views that survived.
        controller.pause().stop().destroy();
        activity = open(app);
        for (int id : taps) {
            // The resource entry name in the message says which tapped view was not selected.
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isSelected());
        }
        assertFalse(activity.findViewById(R.id.bed_button).isSelected());
        assertFalse(activity.findViewById(R.id.volume_term_0).isSelected());
        // Each of these guides is visible after its button was tapped before the relaunch.
        int[] guides = {R.id.how_about_music_guide, R.id.how_about_video_guide, R.id.how_about_the_radio_guide,
                R.id.i_sleep_in_on_the_guide, R.id.turn_the_volume_down_slowly_min_guide};
        for (int id : guides) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
