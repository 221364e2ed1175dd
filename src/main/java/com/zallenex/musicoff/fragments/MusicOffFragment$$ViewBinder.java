/*
 * Connects the fragment's view fields to the views in an inflated layout, and later clears them
 * again. bind looks up each id in source through the ButterKnife Finder, casts the found view to
 * the field's declared type and stores it on target. unbind sets each of the same fields back to
 * null. It mirrors the @Bind declarations in MusicOffFragment field by field, ids and names alike,
 * and bind has to run before any fragment code reads those fields.
 */
package com.zallenex.musicoff.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallenex.musicoff.R;

/**
 * The binder is typed on the fragment so it can write the package-private view fields directly.
 * The generic bound lets it serve a subclass of MusicOffFragment as well.
 */
public class MusicOffFragment$$ViewBinder<T extends com.zallenex.musicoff.fragments.MusicOffFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with an exception if the id is absent from
   * source, and castView converts the view to the field's type; the quoted description names the
   * field in either error. So a missing view stops binding at the first absent id, leaving the
   * fields before it set and those after it untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One holder is reused for every lookup; its value only matters between a find and the cast
    // that follows it.
    View view;
    view = finder.findRequiredView(source, R.id.music_off_scroll_view, "field 'mMusicOffScrollView'");
    target.mMusicOffScrollView = finder.castView(view, R.id.music_off_scroll_view, "field 'mMusicOffScrollView'");
    view = finder.findRequiredView(source, R.id.arrow_up_hour, "field 'up1'");
    target.up1 = finder.castView(view, R.id.arrow_up_hour, "field 'up1'");
    view = finder.findRequiredView(source, R.id.arrow_up_min_1, "field 'up2'");
    target.up2 = finder.castView(view, R.id.arrow_up_min_1, "field 'up2'");
    view = finder.findRequiredView(source, R.id.arrow_up_min_2, "field 'up3'");
    target.up3 = finder.castView(view, R.id.arrow_up_min_2, "field 'up3'");
    view = finder.findRequiredView(source, R.id.arrow_down_hour, "field 'down1'");
    target.down1 = finder.castView(view, R.id.arrow_down_hour, "field 'down1'");
    view = finder.findRequiredView(source, R.id.arrow_down_min_1, "field 'down2'");
    target.down2 = finder.castView(view, R.id.arrow_down_min_1, "field 'down2'");
    view = finder.findRequiredView(source, R.id.arrow_down_min_2, "field 'down3'");
    target.down3 = finder.castView(view, R.id.arrow_down_min_2, "field 'down3'");
    view = finder.findRequiredView(source, R.id.time_hour, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.time_hour, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.time_min_1, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.time_min_1, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.time_min_2, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.time_min_2, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.time_sec_1, "field 'tv4'");
    target.tv4 = finder.castView(view, R.id.time_sec_1, "field 'tv4'");
    view = finder.findRequiredView(source, R.id.time_sec_2, "field 'tv5'");
    target.tv5 = finder.castView(view, R.id.time_sec_2, "field 'tv5'");
    view = finder.findRequiredView(source, R.id.auto_music_off_mode, "field 'autoMusicOffMode'");
    target.autoMusicOffMode = finder.castView(view, R.id.auto_music_off_mode, "field 'autoMusicOffMode'");
    view = finder.findRequiredView(source, R.id.start_stop_button, "field 'startStopBt'");
    target.startStopBt = finder.castView(view, R.id.start_stop_button, "field 'startStopBt'");
    // The six panel layouts are bound as LinearLayouts; the fragment shows one and hides the rest
    // by comparing their ids.
    view = finder.findRequiredView(source, R.id.timer_layout, "field 'timerLayout'");
    target.timerLayout = finder.castView(view, R.id.timer_layout, "field 'timerLayout'");
    view = finder.findRequiredView(source, R.id.volume_layout, "field 'volumeLayout'");
    target.volumeLayout = finder.castView(view, R.id.volume_layout, "field 'volumeLayout'");
    view = finder.findRequiredView(source, R.id.music_off_layout, "field 'musicOffLayout'");
    target.musicOffLayout = finder.castView(view, R.id.music_off_layout, "field 'musicOffLayout'");
    view = finder.findRequiredView(source, R.id.video_off_layout, "field 'videoOffLayout'");
    target.videoOffLayout = finder.castView(view, R.id.video_off_layout, "field 'videoOffLayout'");
    view = finder.findRequiredView(source, R.id.airplane_layout, "field 'airplaneLayout'");
    target.airplaneLayout = finder.castView(view, R.id.airplane_layout, "field 'airplaneLayout'");
    view = finder.findRequiredView(source, R.id.threeg_wifi_layout, "field 'threegWifiLayout'");
    target.threegWifiLayout = finder.castView(view, R.id.threeg_wifi_layout, "field 'threegWifiLayout'");
    // volumeBar is cast to SeekBar, so a layout that puts another widget type at volume_bar fails
    // here rather than later in the fragment.
    view = finder.findRequiredView(source, R.id.volume_bar, "field 'volumeBar'");
    target.volumeBar = finder.castView(view, R.id.volume_bar, "field 'volumeBar'");
    view = finder.findRequiredView(source, R.id.airplane_text, "field 'airplaneTv'");
    target.airplaneTv = finder.castView(view, R.id.airplane_text, "field 'airplaneTv'");
    view = finder.findRequiredView(source, R.id.auto_music_off_mode_guide_button, "field 'GuideAutoMusicOffModeBt'");
    target.GuideAutoMusicOffModeBt = finder.castView(view, R.id.auto_music_off_mode_guide_button, "field 'GuideAutoMusicOffModeBt'");
    view = finder.findRequiredView(source, R.id.auto_music_off_mode_guide, "field 'GuideAutoMusicOffModeTv'");
    target.GuideAutoMusicOffModeTv = finder.castView(view, R.id.auto_music_off_mode_guide, "field 'GuideAutoMusicOffModeTv'");
  }

  /**
   * Drops every reference that bind stored, field for field, so the target holds none of the old
   * views. Fragment code that reads one of these fields after this gets null.
   */
  @Override public void unbind(T target) {
    target.mMusicOffScrollView = null;
    target.up1 = null;
    target.up2 = null;
    target.up3 = null;
    target.down1 = null;
    target.down2 = null;
    target.down3 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.autoMusicOffMode = null;
    target.startStopBt = null;
    target.timerLayout = null;
    target.volumeLayout = null;
    target.musicOffLayout = null;
    target.videoOffLayout = null;
    target.airplaneLayout = null;
    target.threegWifiLayout = null;
    target.volumeBar = null;
    target.airplaneTv = null;
    target.GuideAutoMusicOffModeBt = null;
    target.GuideAutoMusicOffModeTv = null;
  }
}
