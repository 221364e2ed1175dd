/*
 * Builds the settings screen and keeps it in step with stored preferences and with the service
 * state. onCreateView binds the views and loads each setting from MOPreference into a field. It
 * marks the matching buttons selected and attaches listeners that change the field, write it back
 * to MOPreference and refresh the selection. onStart disables the choice buttons while the service
 * runs, shows or hides the ad-removal entry and restores the saved scroll position; onStop stores
 * that position again. The two @Subscribe methods repeat the enabled-state and ad-entry updates
 * when a ServiceEvent or an UpdateNoMoreAdsEvent arrives on the event bus.
 */
package com.zallenex.musicoff.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;
import com.zallenex.musicoff.R;
import com.zallenex.musicoff.activities.BaseBillingActivity;
import com.zallenex.musicoff.analytics.MOAnalytics;
import com.zallenex.musicoff.events.ServiceEvent;
import com.zallenex.musicoff.events.UpdateNoMoreAdsEvent;
import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.models.MOServicePref;
import com.zallenex.musicoff.models.SleepPlace;
import com.zallenex.musicoff.services.STATE;

public class SettingFragment extends MOFragment {
    /**
     * These fields are left package-private because the generated SettingFragment$$ViewBinder in
     * this package assigns them and nulls them directly.
     */
    @Bind(R.id.setting_scroll_view)
    ScrollView settingScrollView;
    @Bind(R.id.no_more_ads)
    View noMoreAds;
    @Bind(R.id.checkbox_video_off)
    Button videoOffBt;
    @Bind(R.id.checkbox_radio_off)
    Button radioOffBt;

    @Bind(R.id.bed_button)
    Button sleepBed;
    @Bind(R.id.couch_button)
    Button sleepCouch;
    @Bind(R.id.floor_button)
    Button sleepFloor;

    @Bind(R.id.volume_term_0)
    Button volumeTerm0;
    @Bind(R.id.volume_term_1)
    Button volumeTerm1;
    @Bind(R.id.volume_term_2)
    Button volumeTerm2;
    @Bind(R.id.volume_term_3)
    Button volumeTerm3;
    @Bind(R.id.volume_term_4)
    Button volumeTerm4;

    @Bind(R.id.how_about_music_guide_button)
    Button guideHowAboutTheMusicBt;
    @Bind(R.id.how_about_music_guide)
    TextView guideHowAboutTheMusicTv;

    @Bind(R.id.how_about_video_guide_button)
    Button guideHowAboutTheVideoBt;
    @Bind(R.id.how_about_video_guide)
    TextView guideHowAboutTheVideoTv;

    @Bind(R.id.how_about_the_radio_guide_button)
    Button guideHowAboutTheRadioBt;
    @Bind(R.id.how_about_the_radio_guide)
    TextView guideHowAboutTheRadioTv;

    @Bind(R.id.i_sleep_in_on_the_guide_button)
    Button guideISleepInOnTheBt;
    @Bind(R.id.i_sleep_in_on_the_guide)
    TextView guideISleepInOnTheTv;

    @Bind(R.id.turn_the_volume_down_slowly_min_guide_button)
    Button guideTurnTheVolumeDownSlowlyMinBt;
    @Bind(R.id.turn_the_volume_down_slowly_min_guide)
    TextView guideTurnTheVolumeDownSlowlyMinTv;

    /**
     * These two flags mirror the stored preferences, and each click handler flips its flag before
     * writing it back. The field, not the button state, is therefore the source of truth for the
     * next toggle.
     */
    private boolean videoOff;
    private boolean radioOff;

    private SleepPlace sleepPlace;

    /**
     * volumeDownTerm is the index of the selected volume button, 0 to 4. The five guide flags
     * record whether each guide text is expanded.
     */
    private int volumeDownTerm;
    private boolean isHowAboutTheMusic;
    private boolean isHowAboutTheVideo;
    private boolean isHowAboutTheRadio;
    private boolean isISleepInOnThe;
    private boolean isTurnTheVolumeDownSlowlyMin;

    /**
     * Set true with each new view to match the buttons' default enabled state, so the first
     * setButtonEnabled call changes nothing unless the service is running.
     */
    private boolean isEnabled = true;
    /**
     * Holds the saved vertical scroll offset between reading it in onStart and applying it in the
     * posted Runnable.
     */
    private int settingScrollViewY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.setting, null);
        // Must run before any bound field is used below. Until it runs, every @Bind field is still
        // null.
        ButterKnife.bind(this, root);
        isEnabled = true;
        videoOff = MOPreference.getVideoOff(getActivity());
        radioOff = MOPreference.getRadioOff(getActivity());
        sleepPlace = MOPreference.getSleepPlace(getActivity());
        volumeDownTerm = MOPreference.getVolumeDownTerm(getActivity());
        isHowAboutTheMusic = MOPreference.getIsHowAboutTheMusic(getActivity());
        isHowAboutTheVideo = MOPreference.getIsHowAboutTheVideo(getActivity());
        isHowAboutTheRadio = MOPreference.getIsHowAboutTheRadio(getActivity());
        isISleepInOnThe = MOPreference.getIsISleepInOnThe(getActivity());
        isTurnTheVolumeDownSlowlyMin = MOPreference.getIsTurnTheVolumeDownSlowlyMin(getActivity());

        // Selection is derived by equality with the stored value. A sleepPlace that is none of the
        // three constants, or a volumeDownTerm outside 0 to 4, leaves every button in that group
        // unselected.
        videoOffBt.setSelected(videoOff);
        radioOffBt.setSelected(radioOff);
        sleepBed.setSelected(sleepPlace == SleepPlace.BED);
        sleepCouch.setSelected(sleepPlace == SleepPlace.COUCH);
        sleepFloor.setSelected(sleepPlace == SleepPlace.FLOOR);
        volumeTerm0.setSelected(volumeDownTerm == 0);
        volumeTerm1.setSelected(volumeDownTerm == 1);
        volumeTerm2.setSelected(volumeDownTerm == 2);
        volumeTerm3.setSelected(volumeDownTerm == 3);
        volumeTerm4.setSelected(volumeDownTerm == 4);

        noMoreAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseBillingActivity) getActivity()).startPurchase();
                MOAnalytics.sendEvent(getActivity(), "In App Billing", "Button Press", "No more Ads");
            }
        });
        videoOffBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip, persist, then show the new state, so the stored value and the button stay
                // in step after every click.
                videoOff = !videoOff;
                MOPreference.setVideoOff(getActivity(), videoOff);
                videoOffBt.setSelected(videoOff);
            }
        });
        radioOffBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioOff = !radioOff;
                MOPreference.setRadioOff(getActivity(), radioOff);
                radioOffBt.setSelected(radioOff);
            }
        });

        // The five volume listeners differ only in the index they assign. Each re-evaluates all
        // five selections, so clicking button 3 selects only volumeTerm3 and clears the previous
        // choice, then persists 3.
        volumeTerm0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volumeDownTerm = 0;
                volumeTerm0.setSelected(volumeDownTerm == 0);
                volumeTerm1.setSelected(volumeDownTerm == 1);
                volumeTerm2.setSelected(volumeDownTerm == 2);
                volumeTerm3.setSelected(volumeDownTerm == 3);
                volumeTerm4.setSelected(volumeDownTerm == 4);
                MOPreference.setVolumeDownTerm(getActivity(), volumeDownTerm);
            }
        });
        volumeTerm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volumeDownTerm = 1;
                volumeTerm0.setSelected(volumeDownTerm == 0);
                volumeTerm1.setSelected(volumeDownTerm == 1);
                volumeTerm2.setSelected(volumeDownTerm == 2);
                volumeTerm3.setSelected(volumeDownTerm == 3);
                volumeTerm4.setSelected(volumeDownTerm == 4);
                MOPreference.setVolumeDownTerm(getActivity(), volumeDownTerm);
            }
        });
        volumeTerm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volumeDownTerm = 2;
                volumeTerm0.setSelected(volumeDownTerm == 0);
                volumeTerm1.setSelected(volumeDownTerm == 1);
                volumeTerm2.setSelected(volumeDownTerm == 2);
                volumeTerm3.setSelected(volumeDownTerm == 3);
                volumeTerm4.setSelected(volumeDownTerm == 4);
                MOPreference.setVolumeDownTerm(getActivity(), volumeDownTerm);
            }
        });
        volumeTerm3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volumeDownTerm = 3;
                volumeTerm0.setSelected(volumeDownTerm == 0);
                volumeTerm1.setSelected(volumeDownTerm == 1);
                volumeTerm2.setSelected(volumeDownTerm == 2);
                volumeTerm3.setSelected(volumeDownTerm == 3);
                volumeTerm4.setSelected(volumeDownTerm == 4);
                MOPreference.setVolumeDownTerm(getActivity(), volumeDownTerm);
            }
        });
        volumeTerm4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volumeDownTerm = 4;
                volumeTerm0.setSelected(volumeDownTerm == 0);
                volumeTerm1.setSelected(volumeDownTerm == 1);
                volumeTerm2.setSelected(volumeDownTerm == 2);
                volumeTerm3.setSelected(volumeDownTerm == 3);
                volumeTerm4.setSelected(volumeDownTerm == 4);
                MOPreference.setVolumeDownTerm(getActivity(), volumeDownTerm);
            }
        });

        // The three sleep-place listeners work like the volume group: one value is stored and all
        // three selections are recomputed from it. Here the preference is written before the
        // buttons are refreshed.
        sleepBed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sleepPlace = SleepPlace.BED;
                MOPreference.setSleepPlace(getActivity(), sleepPlace);
                sleepBed.setSelected(sleepPlace == SleepPlace.BED);
                sleepCouch.setSelected(sleepPlace == SleepPlace.COUCH);
                sleepFloor.setSelected(sleepPlace == SleepPlace.FLOOR);
            }
        });
        sleepCouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sleepPlace = SleepPlace.COUCH;
                MOPreference.setSleepPlace(getActivity(), sleepPlace);
                sleepBed.setSelected(sleepPlace == SleepPlace.BED);
                sleepCouch.setSelected(sleepPlace == SleepPlace.COUCH);
                sleepFloor.setSelected(sleepPlace == SleepPlace.FLOOR);
            }
        });
        sleepFloor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sleepPlace = SleepPlace.FLOOR;
                MOPreference.setSleepPlace(getActivity(), sleepPlace);
                sleepBed.setSelected(sleepPlace == SleepPlace.BED);
                sleepCouch.setSelected(sleepPlace == SleepPlace.COUCH);
                sleepFloor.setSelected(sleepPlace == SleepPlace.FLOOR);
            }
        });

        // Each guide's initial state comes from its stored flag. GONE removes the text from the
        // layout entirely, so a collapsed guide takes no space in the scroll view.
        guideHowAboutTheMusicTv.setVisibility(isHowAboutTheMusic ? View.VISIBLE : View.GONE);
        guideHowAboutTheMusicBt.setSelected(isHowAboutTheMusic);
        // Toggles one guide: the flag is flipped and saved so the expanded state survives the next
        // onCreateView, then the text and button follow it, and an analytics event records the
        // press.
        guideHowAboutTheMusicBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHowAboutTheMusic = !isHowAboutTheMusic;
                MOPreference.setIsHowAboutTheMusic(getActivity(), isHowAboutTheMusic);
                guideHowAboutTheMusicTv.setVisibility(isHowAboutTheMusic ? View.VISIBLE : View.GONE);
                guideHowAboutTheMusicBt.setSelected(isHowAboutTheMusic);
                MOAnalytics.sendEvent(getActivity(), "Guide", "Button Press", "How about the music");
            }
        });

        guideHowAboutTheVideoTv.setVisibility(isHowAboutTheVideo ? View.VISIBLE : View.GONE);
        guideHowAboutTheVideoBt.setSelected(isHowAboutTheVideo);
        guideHowAboutTheVideoBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHowAboutTheVideo = !isHowAboutTheVideo;
                MOPreference.setIsHowAboutTheVideo(getActivity(), isHowAboutTheVideo);
                guideHowAboutTheVideoTv.setVisibility(isHowAboutTheVideo ? View.VISIBLE : View.GONE);
                guideHowAboutTheVideoBt.setSelected(isHowAboutTheVideo);
                MOAnalytics.sendEvent(getActivity(), "Guide", "Button Press", "How about the video");
            }
        });

        guideHowAboutTheRadioTv.setVisibility(isHowAboutTheRadio ? View.VISIBLE : View.GONE);
        guideHowAboutTheRadioBt.setSelected(isHowAboutTheRadio);
        guideHowAboutTheRadioBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHowAboutTheRadio = !isHowAboutTheRadio;
                MOPreference.setIsHowAboutTheRadio(getActivity(), isHowAboutTheRadio);
                guideHowAboutTheRadioTv.setVisibility(isHowAboutTheRadio ? View.VISIBLE : View.GONE);
                guideHowAboutTheRadioBt.setSelected(isHowAboutTheRadio);
                MOAnalytics.sendEvent(getActivity(), "Guide", "Button Press", "How about the radio");
            }
        });

        guideTurnTheVolumeDownSlowlyMinTv.setVisibility(isTurnTheVolumeDownSlowlyMin ? View.VISIBLE : View.GONE);
        guideTurnTheVolumeDownSlowlyMinBt.setSelected(isTurnTheVolumeDownSlowlyMin);
        guideTurnTheVolumeDownSlowlyMinBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTurnTheVolumeDownSlowlyMin = !isTurnTheVolumeDownSlowlyMin;
                MOPreference.setIsTurnTheVolumeDownSlowlyMin(getActivity(), isTurnTheVolumeDownSlowlyMin);
                guideTurnTheVolumeDownSlowlyMinTv.setVisibility(isTurnTheVolumeDownSlowlyMin ? View.VISIBLE : View.GONE);
                guideTurnTheVolumeDownSlowlyMinBt.setSelected(isTurnTheVolumeDownSlowlyMin);
                MOAnalytics.sendEvent(getActivity(), "Guide", "Button Press", "Turn the Volume down slowly");
            }
        });

        guideISleepInOnTheTv.setVisibility(isISleepInOnThe ? View.VISIBLE : View.GONE);
        guideISleepInOnTheBt.setSelected(isISleepInOnThe);
        guideISleepInOnTheBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isISleepInOnThe = !isISleepInOnThe;
                MOPreference.setIsISleepInOnThe(getActivity(), isISleepInOnThe);
                guideISleepInOnTheTv.setVisibility(isISleepInOnThe ? View.VISIBLE : View.GONE);
                guideISleepInOnTheBt.setSelected(isISleepInOnThe);
                MOAnalytics.sendEvent(getActivity(), "Guide", "Button Press", "I sleep on the");
            }
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The service state is read from MOServicePref at every start, because ServiceEvents
        // posted while the fragment was stopped may not have reached it.
        setButtonEnabled(MOServicePref.getServiceState(getActivity()));
        // Called with null because the handler ignores its event argument and only reads the
        // stored no-ads flag.
        onNoMoreAdsUpdated(null);
        MOAnalytics.sendScreen(getActivity(), "Setting");
        // Read into the field first so the posted Runnable uses the value current at this start.
        settingScrollViewY = MOPreference.getSettingScrollViewY(getActivity());
        // Posted, so that a new view scrolls once it is laid out; before that the offset clamps to 0.
        settingScrollView.post(new Runnable() {
            @Override
            public void run() {
                settingScrollView.scrollTo(0, settingScrollViewY);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // getScrollY gives the offset as the screen stops, and the next onStart restores it.
            MOPreference.setSettingScrollViewY(getActivity(), settingScrollView.getScrollY());
        } catch (Exception e) {
            // Any exception from reading the offset or saving it is reported to Crashlytics and
            // swallowed, so stopping carries on without the scroll position being saved.
            Crashlytics.logException(e);
        }
    }

    @Subscribe
    public void onServiceUpdated(final ServiceEvent event) {
        // Bus events may be delivered on a non-UI thread, and views may only be changed on the UI
        // thread. The update is therefore posted to the activity's UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setButtonEnabled(event.getState());
            }
        });
    }

    // Settings can only be changed while the service is not running
    private void setButtonEnabled(final STATE state) {
        // isEnabled records the state last applied to the buttons, so they change only when it
        // disagrees with the service. With isEnabled true and the service running, the test is
        // true == true: isEnabled becomes false and all ten buttons are disabled. With the service
        // stopped, it is true == false and nothing is done.
        if (isEnabled == MOServicePref.isServiceRunning(state)) {
            isEnabled = !isEnabled;
            // Only the volume, sleep-place and video/radio buttons follow the service state. The
            // guide buttons and the ad-removal entry stay usable throughout.
            videoOffBt.setEnabled(isEnabled);
            radioOffBt.setEnabled(isEnabled);
            sleepBed.setEnabled(isEnabled);
            sleepCouch.setEnabled(isEnabled);
            sleepFloor.setEnabled(isEnabled);
            volumeTerm0.setEnabled(isEnabled);
            volumeTerm1.setEnabled(isEnabled);
            volumeTerm2.setEnabled(isEnabled);
            volumeTerm3.setEnabled(isEnabled);
            volumeTerm4.setEnabled(isEnabled);
        }
    }

    @Subscribe
    public void onNoMoreAdsUpdated(UpdateNoMoreAdsEvent event) {
        // Visibility depends only on the stored flag, so the handler works the same whether the
        // bus delivered an event or onStart passed null.
        if (MOPreference.getNoMoreAds(getActivity())) {
            noMoreAds.setVisibility(View.GONE);
        } else
            noMoreAds.setVisibility(View.VISIBLE);
    }

}
