/*
 * Binds a SettingFragment's view fields from an inflated view tree, and clears them again. bind
 * looks up 22 resource ids in source through the Butter Knife Finder, casts each view to its
 * field's type and stores it on the target; unbind sets the same 22 fields back to null. Both
 * methods assign the fields by name, so they must stay in step with the @Bind annotations in
 * SettingFragment.
 */
package com.zallenex.musicoff.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallenex.musicoff.R;

/**
 * T is bounded by SettingFragment so the fields can be written directly. They are package-private
 * there, and this class is in the same package.
 */
public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is not found in source, and castView throws when the found
   * view is not of the field's type. The quoted text names the field in that error, so a layout
   * missing any of these ids fails here, not later through a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // The one local is reused for every lookup. Each pair of lines finds one view and stores it
    // before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.setting_scroll_view, "field 'settingScrollView'");
    target.settingScrollView = finder.castView(view, R.id.setting_scroll_view, "field 'settingScrollView'");
    view = finder.findRequiredView(source, R.id.no_more_ads, "field 'noMoreAds'");
    // noMoreAds is declared as a plain View, so the found view is stored as is, with no castView
    // step.
    target.noMoreAds = view;
    view = finder.findRequiredView(source, R.id.checkbox_video_off, "field 'videoOffBt'");
    target.videoOffBt = finder.castView(view, R.id.checkbox_video_off, "field 'videoOffBt'");
    view = finder.findRequiredView(source, R.id.checkbox_radio_off, "field 'radioOffBt'");
    target.radioOffBt = finder.castView(view, R.id.checkbox_radio_off, "field 'radioOffBt'");
    view = finder.findRequiredView(source, R.id.bed_button, "field 'sleepBed'");
    target.sleepBed = finder.castView(view, R.id.bed_button, "field 'sleepBed'");
    view = finder.findRequiredView(source, R.id.couch_button, "field 'sleepCouch'");
    target.sleepCouch = finder.castView(view, R.id.couch_button, "field 'sleepCouch'");
    view = finder.findRequiredView(source, R.id.floor_button, "field 'sleepFloor'");
    target.sleepFloor = finder.castView(view, R.id.floor_button, "field 'sleepFloor'");
    view = finder.findRequiredView(source, R.id.volume_term_0, "field 'volumeTerm0'");
    target.volumeTerm0 = finder.castView(view, R.id.volume_term_0, "field 'volumeTerm0'");
    view = finder.findRequiredView(source, R.id.volume_term_1, "field 'volumeTerm1'");
    target.volumeTerm1 = finder.castView(view, R.id.volume_term_1, "field 'volumeTerm1'");
    view = finder.findRequiredView(source, R.id.volume_term_2, "field 'volumeTerm2'");
    target.volumeTerm2 = finder.castView(view, R.id.volume_term_2, "field 'volumeTerm2'");
    view = finder.findRequiredView(source, R.id.volume_term_3, "field 'volumeTerm3'");
    target.volumeTerm3 = finder.castView(view, R.id.volume_term_3, "field 'volumeTerm3'");
    view = finder.findRequiredView(source, R.id.volume_term_4, "field 'volumeTerm4'");
    target.volumeTerm4 = finder.castView(view, R.id.volume_term_4, "field 'volumeTerm4'");
    // Each guide section binds a Button and a TextView as separate fields. The fragment uses the
    // Button to show or hide the TextView.
    view = finder.findRequiredView(source, R.id.how_about_music_guide_button, "field 'guideHowAboutTheMusicBt'");
    target.guideHowAboutTheMusicBt = finder.castView(view, R.id.how_about_music_guide_button, "field 'guideHowAboutTheMusicBt'");
    view = finder.findRequiredView(source, R.id.how_about_music_guide, "field 'guideHowAboutTheMusicTv'");
    target.guideHowAboutTheMusicTv = finder.castView(view, R.id.how_about_music_guide, "field 'guideHowAboutTheMusicTv'");
    view = finder.findRequiredView(source, R.id.how_about_video_guide_button, "field 'guideHowAboutTheVideoBt'");
    target.guideHowAboutTheVideoBt = finder.castView(view, R.id.how_about_video_guide_button, "field 'guideHowAboutTheVideoBt'");
    view = finder.findRequiredView(source, R.id.how_about_video_guide, "field 'guideHowAboutTheVideoTv'");
    target.guideHowAboutTheVideoTv = finder.castView(view, R.id.how_about_video_guide, "field 'guideHowAboutTheVideoTv'");
    view = finder.findRequiredView(source, R.id.how_about_the_radio_guide_button, "field 'guideHowAboutTheRadioBt'");
    target.guideHowAboutTheRadioBt = finder.castView(view, R.id.how_about_the_radio_guide_button, "field 'guideHowAboutTheRadioBt'");
    view = finder.findRequiredView(source, R.id.how_about_the_radio_guide, "field 'guideHowAboutTheRadioTv'");
    target.guideHowAboutTheRadioTv = finder.castView(view, R.id.how_about_the_radio_guide, "field 'guideHowAboutTheRadioTv'");
    view = finder.findRequiredView(source, R.id.i_sleep_in_on_the_guide_button, "field 'guideISleepInOnTheBt'");
    target.guideISleepInOnTheBt = finder.castView(view, R.id.i_sleep_in_on_the_guide_button, "field 'guideISleepInOnTheBt'");
    view = finder.findRequiredView(source, R.id.i_sleep_in_on_the_guide, "field 'guideISleepInOnTheTv'");
    target.guideISleepInOnTheTv = finder.castView(view, R.id.i_sleep_in_on_the_guide, "field 'guideISleepInOnTheTv'");
    view = finder.findRequiredView(source, R.id.turn_the_volume_down_slowly_min_guide_button, "field 'guideTurnTheVolumeDownSlowlyMinBt'");
    target.guideTurnTheVolumeDownSlowlyMinBt = finder.castView(view, R.id.turn_the_volume_down_slowly_min_guide_button, "field 'guideTurnTheVolumeDownSlowlyMinBt'");
    view = finder.findRequiredView(source, R.id.turn_the_volume_down_slowly_min_guide, "field 'guideTurnTheVolumeDownSlowlyMinTv'");
    target.guideTurnTheVolumeDownSlowlyMinTv = finder.castView(view, R.id.turn_the_volume_down_slowly_min_guide, "field 'guideTurnTheVolumeDownSlowlyMinTv'");
  }

  /**
   * Clearing these fields stops the fragment object holding on to the views of a tree it no longer
   * shows. Until bind runs again, any use of these fields through the target sees null.
   */
  @Override public void unbind(T target) {
    target.settingScrollView = null;
    target.noMoreAds = null;
    target.videoOffBt = null;
    target.radioOffBt = null;
    target.sleepBed = null;
    target.sleepCouch = null;
    target.sleepFloor = null;
    target.volumeTerm0 = null;
    target.volumeTerm1 = null;
    target.volumeTerm2 = null;
    target.volumeTerm3 = null;
    target.volumeTerm4 = null;
    target.guideHowAboutTheMusicBt = null;
    target.guideHowAboutTheMusicTv = null;
    target.guideHowAboutTheVideoBt = null;
    target.guideHowAboutTheVideoTv = null;
    target.guideHowAboutTheRadioBt = null;
    target.guideHowAboutTheRadioTv = null;
    target.guideISleepInOnTheBt = null;
    target.guideISleepInOnTheTv = null;
    target.guideTurnTheVolumeDownSlowlyMinBt = null;
    target.guideTurnTheVolumeDownSlowlyMinTv = null;
  }
}
