/*
 * Shows a timer screen where arrow buttons adjust a stored timer length, two toggles save options
 * to MOPreference, and one button starts or stops MOService. Service state comes back in two ways:
 * onStart reads the saved state from MOServicePref, and onServiceUpdated receives ServiceEvent
 * posts on the UI thread. Both paths go through setButtonEnabled and updateMainLayout, which pick
 * one of six visible panels and fill the time digits. onCreateView must run first, because it
 * binds the views and loads the auto mode flag that updateViews reads. The scroll position is
 * saved in onStop and restored in onStart.
 */
package com.zallenex.musicoff.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.zallenex.musicoff.R;
import com.zallenex.musicoff.analytics.MOAnalytics;
import com.zallenex.musicoff.events.ServiceEvent;
import com.zallenex.musicoff.events.UpdateViewEvent;
import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.models.MOServicePref;
import com.zallenex.musicoff.services.MOService;
import com.zallenex.musicoff.services.STATE;
import com.zallenex.musicoff.services.utils.VolumeUtil;
import com.zallenex.musicoff.utils.AdUtil;
import com.zallenex.musicoff.utils.TimerUtil;
import com.zallenex.musicoff.widgets.MOWidgetReceiver;

public class MusicOffFragment extends MOFragment {

	/**
	 * This is a subscribed bus handler that also serves as a plain refresh; it never reads event,
	 * so the fragment calls it with null. It shows the stored timer length, not the remaining
	 * time. The first three strings from TimerUtil.getTimerText fill the hour and two minute
	 * digits, and both seconds digits are forced to "0".
	 */
	@Subscribe
	public void updateViews(UpdateViewEvent event) {
		int time = MOPreference.getTimerTime(this.getActivity());
		String[] timerText = TimerUtil.getTimerText(time);
		tv1.setText(timerText[0]);
		tv2.setText(timerText[1]);
		tv3.setText(timerText[2]);
		tv4.setText("0");
		tv5.setText("0");

		// autoMode must already be loaded, which onCreateView does before its first call here.
		autoMusicOffMode.setSelected(autoMode);
	}

	/**
	 * Tracks whether the timer controls are currently enabled. setButtonEnabled compares it with
	 * the service state to detect a change, so only that method and onCreateView, whose new
	 * controls start enabled, should write it.
	 */
	private boolean isEnabled = true;

	/**
	 * Whether the auto mode guide text is open; it is loaded from and saved to MOPreference by the
	 * guide button.
	 */
	private boolean isAutoMusicOffMode;
	/**
	 * The current auto mode setting; the auto mode button flips it, saves it and sets its own
	 * selected state from it.
	 */
	private boolean autoMode;

	/**
	 * The scroll offset read from MOPreference in onStart and applied by the posted runnable;
	 * onStop saves the live offset, not this field.
	 */
	private int musicOffScrollY;

	@Bind(R.id.music_off_scroll_view) ScrollView mMusicOffScrollView;

	@Bind(R.id.arrow_up_hour) Button up1;
	@Bind(R.id.arrow_up_min_1) Button up2;
	@Bind(R.id.arrow_up_min_2) Button up3;
	@Bind(R.id.arrow_down_hour) Button down1;
	@Bind(R.id.arrow_down_min_1) Button down2;
	@Bind(R.id.arrow_down_min_2) Button down3;

	@Bind(R.id.time_hour) TextView tv1;
	@Bind(R.id.time_min_1) TextView tv2;
	@Bind(R.id.time_min_2) TextView tv3;
	@Bind(R.id.time_sec_1) TextView tv4;
	@Bind(R.id.time_sec_2) TextView tv5;

	@Bind(R.id.auto_music_off_mode) Button autoMusicOffMode;
	@Bind(R.id.start_stop_button) Button startStopBt;

	@Bind(R.id.timer_layout) LinearLayout timerLayout;
	@Bind(R.id.volume_layout) LinearLayout volumeLayout;
	@Bind(R.id.music_off_layout) LinearLayout musicOffLayout;
	@Bind(R.id.video_off_layout) LinearLayout videoOffLayout;
	@Bind(R.id.airplane_layout) LinearLayout airplaneLayout;
	@Bind(R.id.threeg_wifi_layout) LinearLayout threegWifiLayout;

	@Bind(R.id.volume_bar) SeekBar volumeBar;

	@Bind(R.id.airplane_text) TextView airplaneTv;

	// Auto Music Off Mode Guide
	@Bind(R.id.auto_music_off_mode_guide_button) Button GuideAutoMusicOffModeBt;
	@Bind(R.id.auto_music_off_mode_guide) TextView GuideAutoMusicOffModeTv;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's XML layout parameters are not resolved against
		// the container.
		View view = inflater.inflate(R.layout.music_off , null) ;
		ButterKnife.bind(this, view);
		this.isEnabled = true;

		// Both flags are read before updateViews, which uses autoMode for the auto mode button's
		// selected state.
		this.autoMode = MOPreference.getAutoMode(this.getActivity());
		isAutoMusicOffMode = MOPreference.getIsAutoMusicOffMode(this.getActivity());

        this.updateViews(null);

		// The hour arrow changes the stored time by 60, and the two minute arrows change it by 10
		// and 1; each down arrow uses the same step with the opposite sign. Each click saves
		// first, then redraws from the saved value, then calls MOWidgetReceiver.updateCall.
		up1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//update timer preference.
				//update timer text
				MOPreference.updateTimerTime(MusicOffFragment.this.getActivity(), 60);
				MusicOffFragment.this.updateViews(null);
				MOWidgetReceiver.updateCall(MusicOffFragment.this.getActivity());
			}
		});
		up2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//update timer preference.
				//update timer text
				MOPreference.updateTimerTime(MusicOffFragment.this.getActivity(), 10);
				MusicOffFragment.this.updateViews(null);
				MOWidgetReceiver.updateCall(MusicOffFragment.this.getActivity());
			}
		});
		up3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//update timer preference.
				//update timer text
				MOPreference.updateTimerTime(MusicOffFragment.this.getActivity(), 1);
				MusicOffFragment.this.updateViews(null);
				MOWidgetReceiver.updateCall(MusicOffFragment.this.getActivity());
			}
		});

		down1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//update timer preference.
				//update timer text
				MOPreference.updateTimerTime(MusicOffFragment.this.getActivity(), -60);
				MusicOffFragment.this.updateViews(null);
				MOWidgetReceiver.updateCall(MusicOffFragment.this.getActivity());
			}
		});
		down2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//update timer preference.
				//update timer text
				MOPreference.updateTimerTime(MusicOffFragment.this.getActivity(), -10);
				MusicOffFragment.this.updateViews(null);
				MOWidgetReceiver.updateCall(MusicOffFragment.this.getActivity());
			}
		});
		down3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//update timer preference.
				//update timer text
				MOPreference.updateTimerTime(MusicOffFragment.this.getActivity(), -1);
				MusicOffFragment.this.updateViews(null);
				MOWidgetReceiver.updateCall(MusicOffFragment.this.getActivity());
			}
		});

		// The flag is flipped in memory, saved and shown in one click, so the field, the
		// preference and the button agree afterwards.
		autoMusicOffMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				autoMode = !autoMode;
				MOPreference.setAutoMode(MusicOffFragment.this.getActivity(), autoMode);
				autoMusicOffMode.setSelected(autoMode);

				MOWidgetReceiver.updateCall(MusicOffFragment.this.getActivity());
			}
		});


		startStopBt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// The running check reads MOServicePref, so the choice follows the service's
				// recorded state rather than the button's label. The button's look does not change
				// here; setButtonEnabled updates it when the new state arrives through onStart or
				// onServiceUpdated.
				if( !MOServicePref.isServiceRunning(getActivity())){

					// Recorded as false because this start comes from the screen, not from the
					// widget.
					MOServicePref.setStartedWithWidget(getActivity(),false);

					//start service!
					Intent intent = new Intent(getActivity(), MOService.class);
					getActivity().startService(intent);

					AdUtil.showAds(MusicOffFragment.this.getContext());
				}else{
					//stop service
					Intent intent = new Intent(getActivity(), MOService.class);
					getActivity().stopService(intent);
				}
			}
		});

		//Setting Auto mode Guide
		GuideAutoMusicOffModeTv.setVisibility(isAutoMusicOffMode? View.VISIBLE : View.GONE);
		GuideAutoMusicOffModeBt.setSelected(isAutoMusicOffMode);
		// Unlike the auto mode toggle, this one also sends an analytics event on each press.
		GuideAutoMusicOffModeBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAutoMusicOffMode = !isAutoMusicOffMode;
				MOPreference.setIsAutoMusicOffMode(getActivity(), isAutoMusicOffMode);

				GuideAutoMusicOffModeTv.setVisibility(isAutoMusicOffMode? View.VISIBLE : View.GONE);
				GuideAutoMusicOffModeBt.setSelected(isAutoMusicOffMode);

				MOAnalytics.sendEvent(MusicOffFragment.this.getActivity(), "Guide", "Button Press", "Auto Music Off Mode Check");

			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Both reads use the state saved in MOServicePref, so the screen matches a service that
		// changed while the fragment was stopped.
		setButtonEnabled(MOServicePref.getServiceState(getActivity()));
		updateMainLayout(MOServicePref.getServiceState(getActivity()));

		MOAnalytics.sendScreen(this.getActivity(), "Music Off");

		musicOffScrollY =  MOPreference.getMusicOffScrollY(getActivity());
		// Posted, so that a new view scrolls once it is laid out; before that the offset clamps to 0.
		mMusicOffScrollView.post(new Runnable() {
			@Override
			public void run() {
				mMusicOffScrollView.scrollTo(0, musicOffScrollY);
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saved here so the offset carries over to the next onStart, even if the view is new by
		// then.
		MOPreference.setMusicOffScrollY(getActivity(), mMusicOffScrollView.getScrollY());
	}

	@Subscribe
	public void onServiceUpdated(final ServiceEvent event){
		// Both view updates run through runOnUiThread, so they touch views on the main thread
		// whatever thread posted the event. The left time comes from the event rather than from
		// MOServicePref.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setButtonEnabled(event.getState());
				updateMainLayout(event.getState(), event.getLeftTime());
			}
		});

	}

	/**
	 * Flips the controls only when isEnabled equals isServiceRunning(state). For example, with
	 * isEnabled true and a running state, true == true passes: the arrows and the auto mode button
	 * are disabled, and the button shows stop. A second call with the same state finds false !=
	 * true and does nothing.
	 */
	private void setButtonEnabled(STATE state){
		if(this.isEnabled == MOServicePref.isServiceRunning(state) ){
			this.isEnabled = !this.isEnabled;
			up1.setEnabled(this.isEnabled);
			up2.setEnabled(this.isEnabled);
			up3.setEnabled(this.isEnabled);
			down1.setEnabled(this.isEnabled);
			down2.setEnabled(this.isEnabled);
			down3.setEnabled(this.isEnabled);
			autoMusicOffMode.setEnabled(this.isEnabled);

			if(this.isEnabled){
				startStopBt.setBackgroundResource(R.drawable.start_button);
				startStopBt.setText(R.string.start);
			}else{
				startStopBt.setBackgroundResource(R.drawable.stop_button);
				startStopBt.setText(R.string.stop);
			}
		}
	}

	/**
	 * Supplies the left time when only the state is known. STARTED and TIMER read the timer's
	 * remaining time, RADIO_OFF reads the plane remaining time, and every other state passes 0,
	 * which the two-argument overload does not read for those states.
	 */
	private void updateMainLayout(STATE state){
		long leftTime;
		switch(state){
			case STARTED:
			case TIMER:
				leftTime = MOServicePref.getTimerLeftTime(getActivity());
				updateMainLayout(state, leftTime);
				break;
			case RADIO_OFF:
				leftTime = MOServicePref.getPlaneLeftTime(getActivity());
				updateMainLayout(state, leftTime);
				break;
			default:
				updateMainLayout(state, 0);
				break;
		}
	}

	/**
	 * Picks one panel per state and fills it. Idle states (STEADY, CANCELLED, ENDED, AMBIGUOUS)
	 * redraw the saved timer length, while STARTED and TIMER show the countdown using all five
	 * strings from getTimerText. States not listed leave the layout as it is.
	 */
	private void updateMainLayout(STATE state, long leftTime){

		switch(state){
			case VOLUME_UP:
			case VOLUME_DOWN:
				this.setLayoutVisibility(volumeLayout);
				// The bar is set from VolumeUtil on each volume state, not from any value carried
				// by the event.
				volumeBar.setProgress(VolumeUtil.getVolume(getActivity()));
				break;
			case STEADY:
			case CANCELLED:
			case ENDED:
			case AMBIGUOUS:

				this.setLayoutVisibility(timerLayout);
				updateViews(null);
				break;

			case STARTED:
			case TIMER:

				this.setLayoutVisibility(timerLayout);

				String[] leftTimerText = TimerUtil.getTimerText(leftTime);
				tv1.setText(leftTimerText[0]);
				tv2.setText(leftTimerText[1]);
				tv3.setText(leftTimerText[2]);
				tv4.setText(leftTimerText[3]);
				tv5.setText(leftTimerText[4]);

				break;
			case MUSIC_OFF:
				this.setLayoutVisibility(musicOffLayout);
				break;
			case VIDEO_OFF:
				this.setLayoutVisibility(videoOffLayout);
				break;
			case RADIO_OFF:
				// A left time of -1 selects the 3G/Wi-Fi panel; any other value, including 0,
				// shows the airplane panel with a message built from that time.
				if(leftTime != -1){
					this.setLayoutVisibility(airplaneLayout);
					airplaneTv.setText(TimerUtil.getTimerMessage(leftTime));
				}else{
					this.setLayoutVisibility(threegWifiLayout);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the panel whose id matches view and hides the other five; an id not listed changes
	 * nothing. Each change is guarded by a visibility check. As a result, an entry animation is
	 * set only when its panel goes from hidden to visible, and repeated events for the same state
	 * do not set it again.
	 */
	private void setLayoutVisibility(View view){
		switch(view.getId()){
			// The timer panel is shown without an animation, unlike the other five panels.
			case R.id.timer_layout:
				if(timerLayout.getVisibility() != View.VISIBLE){
					timerLayout.setVisibility(View.VISIBLE);
				}
				if(volumeLayout.getVisibility() != View.GONE){
					volumeLayout.setVisibility(View.GONE);
				}
				if(musicOffLayout.getVisibility() != View.GONE){
					musicOffLayout.setVisibility(View.GONE);
				}
				if(videoOffLayout.getVisibility() != View.GONE){
					videoOffLayout.setVisibility(View.GONE);
				}
				if(airplaneLayout.getVisibility() != View.GONE){
					airplaneLayout.setVisibility(View.GONE);
				}
				if(threegWifiLayout.getVisibility() != View.GONE){
					threegWifiLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.volume_layout:
				if(timerLayout.getVisibility() != View.GONE){
					timerLayout.setVisibility(View.GONE);
				}
				if(volumeLayout.getVisibility() != View.VISIBLE){
					volumeLayout.setAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.fade_in));
					volumeLayout.setVisibility(View.VISIBLE);
				}
				if(musicOffLayout.getVisibility() != View.GONE){
					musicOffLayout.setVisibility(View.GONE);
				}
				if(videoOffLayout.getVisibility() != View.GONE){
					videoOffLayout.setVisibility(View.GONE);
				}
				if(airplaneLayout.getVisibility() != View.GONE){
					airplaneLayout.setVisibility(View.GONE);
				}
				if(threegWifiLayout.getVisibility() != View.GONE){
					threegWifiLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.music_off_layout:
				if(timerLayout.getVisibility() != View.GONE){
					timerLayout.setVisibility(View.GONE);
				}
				if(volumeLayout.getVisibility() != View.GONE){
					volumeLayout.setVisibility(View.GONE);
				}
				if(musicOffLayout.getVisibility() != View.VISIBLE){
					// The music and video panels use pop_up, while the volume, airplane and
					// 3G/Wi-Fi panels use fade_in.
					musicOffLayout.setAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.pop_up));
					musicOffLayout.setVisibility(View.VISIBLE);
				}
				if(videoOffLayout.getVisibility() != View.GONE){
					videoOffLayout.setVisibility(View.GONE);
				}
				if(airplaneLayout.getVisibility() != View.GONE){
					airplaneLayout.setVisibility(View.GONE);
				}
				if(threegWifiLayout.getVisibility() != View.GONE){
					threegWifiLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.video_off_layout:
				if(timerLayout.getVisibility() != View.GONE){
					timerLayout.setVisibility(View.GONE);
				}
				if(volumeLayout.getVisibility() != View.GONE){
					volumeLayout.setVisibility(View.GONE);
				}
				if(musicOffLayout.getVisibility() != View.GONE){
					musicOffLayout.setVisibility(View.GONE);
				}
				if(videoOffLayout.getVisibility() != View.VISIBLE){
					videoOffLayout.setAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.pop_up));
					videoOffLayout.setVisibility(View.VISIBLE);
				}
				if(airplaneLayout.getVisibility() != View.GONE){
					airplaneLayout.setVisibility(View.GONE);
				}
				if(threegWifiLayout.getVisibility() != View.GONE){
					threegWifiLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.airplane_layout:
				if(timerLayout.getVisibility() != View.GONE){
					timerLayout.setVisibility(View.GONE);
				}
				if(volumeLayout.getVisibility() != View.GONE){
					volumeLayout.setVisibility(View.GONE);
				}
				if(musicOffLayout.getVisibility() != View.GONE){
					musicOffLayout.setVisibility(View.GONE);
				}
				if(videoOffLayout.getVisibility() != View.GONE){
					videoOffLayout.setVisibility(View.GONE);
				}
				if(airplaneLayout.getVisibility() != View.VISIBLE){
					airplaneLayout.setAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.fade_in));
					airplaneLayout.setVisibility(View.VISIBLE);
				}
				if(threegWifiLayout.getVisibility() != View.GONE){
					threegWifiLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.threeg_wifi_layout:
				if(timerLayout.getVisibility() != View.GONE){
					timerLayout.setVisibility(View.GONE);
				}
				if(volumeLayout.getVisibility() != View.GONE){
					volumeLayout.setVisibility(View.GONE);
				}
				if(musicOffLayout.getVisibility() != View.GONE){
					musicOffLayout.setVisibility(View.GONE);
				}
				if(videoOffLayout.getVisibility() != View.GONE){
					videoOffLayout.setVisibility(View.GONE);
				}
				if(airplaneLayout.getVisibility() != View.GONE){
					airplaneLayout.setVisibility(View.GONE);
				}
				if(threegWifiLayout.getVisibility() != View.VISIBLE){
					threegWifiLayout.setAnimation(AnimationUtils.loadAnimation(this.getActivity(), R.anim.fade_in));
					threegWifiLayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}

	}
}
