/*
 * Drives a home-screen timer widget that comes in three colour layouts. A tap on the widget
 * arrives as a broadcast whose action names the button. onReceive applies that tap to the stored
 * preferences or starts or stops MOService, then calls updateCall, which redraws every placed
 * widget of all three colours. updateWidgets is the single drawing routine: it reads the
 * configured timer, the running countdown, the plane time, the auto mode flag, the service STATE
 * and the current volume, then builds a fresh RemoteViews for each widget id. The STATE picks
 * which panel and which of start or stop is shown, and whether the auto mode buttons respond.
 * getPendingIntent builds the click broadcasts that feed back into onReceive, closing the loop.
 */
package com.zallenex.musicoff.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.zallenex.musicoff.MainActivity;
import com.zallenex.musicoff.R;
import com.zallenex.musicoff.events.MOBus;
import com.zallenex.musicoff.events.UpdateViewEvent;
import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.models.MOServicePref;
import com.zallenex.musicoff.services.MOService;
import com.zallenex.musicoff.services.STATE;
import com.zallenex.musicoff.services.utils.VolumeUtil;
import com.zallenex.musicoff.utils.AdUtil;
import com.zallenex.musicoff.utils.TimerUtil;

/**
 * Base provider shared by WidgetReceiverBrown, WidgetReceiverWhite and WidgetReceiverBlack. It
 * holds no instance state, so every decision is made from preferences, service state and volume
 * read at the time of each broadcast or redraw.
 */
public class MOWidgetReceiver extends AppWidgetProvider {
    /**
     * Action strings for the widget's clickable views, each equal to its own constant name.
     * getPendingIntent puts one into a click broadcast and onReceive matches it back, so changing
     * a value on only one side silently disconnects that button. The up/down pairs belong to the
     * hour box and the two minute boxes.
     */
    public static final String BUTTON_UP_HOUR = "BUTTON_UP_HOUR";
    public static final String BUTTON_DOWN_HOUR = "BUTTON_DOWN_HOUR";
    public static final String BUTTON_UP_MIN_1 = "BUTTON_UP_MIN_1";
    public static final String BUTTON_DOWN_MIN_1 = "BUTTON_DOWN_MIN_1";
    public static final String BUTTON_UP_MIN_2 = "BUTTON_UP_MIN_2";
    public static final String BUTTON_DOWN_MIN_2 = "BUTTON_DOWN_MIN_2";
    public static final String BUTTON_AUTO_CHECKED = "BUTTON_AUTO_CHECKED";
    /**
     * This action is matched by no case in either switch of onReceive. A view wired to it still
     * sends a broadcast, but the tap ends after super.onReceive with no preference change and no
     * redraw.
     */
    public static final String BUTTON_NO_EVENT = "BUTTON_NO_EVENT";
    public static final String BUTTON_START = "BUTTON_START";
    public static final String BUTTON_STOP = "BUTTON_STOP";


    /**
     * Entry point for every broadcast this provider gets, both the system widget actions and the
     * button actions above. It works in two passes: first apply the button's effect, then refresh
     * the views for the actions that need it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Called first so the standard widget broadcasts, such as the update broadcast, are still
        // dispatched to onUpdate and the other AppWidgetProvider callbacks. The custom button
        // actions are not among those and pass through it untouched.
        super.onReceive(context, intent);

        // First pass applies the effect of the tapped button. Actions not listed here, including
        // BUTTON_NO_EVENT and the system widget actions, do nothing in this switch.
        switch (intent.getAction()) {
            case BUTTON_UP_HOUR:
                // The six arrow actions shift the configured timer by 60, 10 or 1, the place
                // values of the hour box and the two minute boxes. For example, a stored 85
                // becomes 95 after BUTTON_UP_MIN_1 and then 35 after BUTTON_DOWN_HOUR, provided
                // updateTimerTime adds the delta unchanged.
                MOPreference.updateTimerTime(context, 60);
                break;
            case BUTTON_DOWN_HOUR:
                MOPreference.updateTimerTime(context, -60);
                break;
            case BUTTON_UP_MIN_1:
                MOPreference.updateTimerTime(context, 10);
                break;
            case BUTTON_DOWN_MIN_1:
                MOPreference.updateTimerTime(context, -10);
                break;
            case BUTTON_UP_MIN_2:
                MOPreference.updateTimerTime(context, 1);
                break;
            case BUTTON_DOWN_MIN_2:
                MOPreference.updateTimerTime(context, -1);
                break;
            case BUTTON_AUTO_CHECKED:
                // Toggles by reading the stored flag and writing back its negation. updateWidgets
                // attaches this action to the auto buttons only in the idle states; in the running
                // states it attaches BUTTON_NO_EVENT instead.
                boolean autoMode = MOPreference.getAutoMode(context);
                MOPreference.setAutoMode(context, !autoMode);
                break;
            case BUTTON_START:
                // The started-with-widget flag is written before the start request is made. The ad
                // call follows the start request, so it runs whether or not the service has begun
                // by then.
                MOServicePref.setStartedWithWidget(context, true);
                Intent startIntent = new Intent(context, MOService.class);
                context.startService(startIntent);
                AdUtil.showAds(context);
                break;
            case BUTTON_STOP:
                // Stops MOService but triggers no redraw from this receiver, because BUTTON_STOP
                // reaches only the default branch of the second switch.
                Intent stopIntent = new Intent(context, MOService.class);
                context.stopService(stopIntent);
                break;
        }

        // Second pass refreshes the views. The six arrow actions and BUTTON_AUTO_CHECKED post
        // UpdateViewEvent on MOBus and then, having no break, fall into the BUTTON_START case, so
        // they also call updateCall. BUTTON_START redraws without posting the event. BUTTON_STOP,
        // BUTTON_NO_EVENT and every other action end in default with no redraw.
        switch (intent.getAction()) {
            case BUTTON_UP_HOUR:
            case BUTTON_DOWN_HOUR:
            case BUTTON_UP_MIN_1:
            case BUTTON_DOWN_MIN_1:
            case BUTTON_UP_MIN_2:
            case BUTTON_DOWN_MIN_2:
            case BUTTON_AUTO_CHECKED:
                // Posted before the redraw. The missing break after this line is what makes these
                // actions redraw as well; with a break, the widget would keep showing the old time
                // or auto mode until some other redraw.
                MOBus.getInstance().post(new UpdateViewEvent());
            case BUTTON_START:
                // Redraws every placed widget of all three colours, not only the one tapped, since
                // the click broadcast carries no widget id.
                updateCall(context);
                break;
            default:
                break;
        }
    }


    /**
     * System callback for placement and update broadcasts. It only redraws the given ids and
     * changes no stored state.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // The layout is chosen from the runtime subclass, and a bare MOWidgetReceiver matches none
        // of the three checks and draws nothing. Adding a colour means adding a check and layout
        // here and a matching block in updateCall.
        if (this instanceof WidgetReceiverBrown) {
            updateWidgets(context, appWidgetManager, appWidgetIds, R.layout.widget_brown);
        }
        if (this instanceof WidgetReceiverWhite) {
            updateWidgets(context, appWidgetManager, appWidgetIds, R.layout.widget_white);
        }
        if (this instanceof WidgetReceiverBlack) {
            updateWidgets(context, appWidgetManager, appWidgetIds, R.layout.widget_black);
        }
    }


    /**
     * Renders the given widget ids with one layout. State is read once before the loop, so every
     * widget in one call shows the same snapshot; an empty id array reads state and then draws
     * nothing. Because updateAppWidget receives a full layout, any view this method leaves
     * untouched keeps the visibility and text its layout file declares.
     */
    private static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, int layoutId) {

        int timerTime = MOPreference.getTimerTime(context);
        // getTimerText splits a time into display strings. The idle branch reads elements 0 to 2
        // of timerText and the running branch reads elements 0 to 4 of runningTimerText, so both
        // arrays must be at least that long.
        String[] timerText = TimerUtil.getTimerText(timerTime);
        // The remaining countdown and plane time are read on every redraw, whatever the state.
        // planeTimerText is shown only in RADIO_OFF.
        long runningTimerTime = MOServicePref.getTimerLeftTime(context);
        String[] runningTimerText = TimerUtil.getTimerText(runningTimerTime);
        long planeTimerTime = MOServicePref.getPlaneLeftTime(context);
        String planeTimerText = TimerUtil.getTimerMessage(planeTimerTime);

        boolean autoMode = MOPreference.getAutoMode(context);
        // STATE drives both the click wiring and the visibility switch below. The two switches
        // list the same running and idle states; a state added to one but not the other would show
        // buttons whose taps do not match what is drawn.
        STATE state = MOServicePref.getServiceState(context);
        // Used only by the VOLUME_UP and VOLUME_DOWN branch, where each value from 0 to 15 selects
        // one level view.
        int volume = VolumeUtil.getVolume(context);
        for (int widgetId : appWidgetIds) {

            // Built new for each id from the package name and layoutId, so no setting from another
            // widget or an earlier redraw carries over.
            RemoteViews layout = new RemoteViews(context.getPackageName(), layoutId);

            // Intent sets
            Intent intent = new Intent(context, MainActivity.class);
            // Tapping the icon opens MainActivity. With the same intent, request code 1 and flags
            // 0, every widget gets the same PendingIntent for this click.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);
            layout.setOnClickPendingIntent(R.id.widget_icon, pendingIntent);
            // The arrow clicks are attached in every state. Outside the idle states the arrows are
            // hidden or left as the layout declares, rather than unwired.
            layout.setOnClickPendingIntent(R.id.widget_arrow_up_hour, getPendingIntent(context, BUTTON_UP_HOUR));
            layout.setOnClickPendingIntent(R.id.widget_arrow_down_hour, getPendingIntent(context, BUTTON_DOWN_HOUR));
            layout.setOnClickPendingIntent(R.id.widget_arrow_up_min_1, getPendingIntent(context, BUTTON_UP_MIN_1));
            layout.setOnClickPendingIntent(R.id.widget_arrow_down_min_1, getPendingIntent(context, BUTTON_DOWN_MIN_1));
            layout.setOnClickPendingIntent(R.id.widget_arrow_up_min_2, getPendingIntent(context, BUTTON_UP_MIN_2));
            layout.setOnClickPendingIntent(R.id.widget_arrow_down_min_2, getPendingIntent(context, BUTTON_DOWN_MIN_2));
            // The auto mode buttons respond only while the service is idle. In the running states
            // both are wired to BUTTON_NO_EVENT, so a tap reaches onReceive but changes nothing;
            // in the idle states they send BUTTON_AUTO_CHECKED. A STATE value outside these eleven
            // cases leaves both buttons with no click action.
            switch (state) {
                case STARTED:
                case TIMER:
                case VOLUME_UP:
                case VOLUME_DOWN:
                case MUSIC_OFF:
                case VIDEO_OFF:
                case RADIO_OFF:
                    layout.setOnClickPendingIntent(R.id.widget_auto_music_off_mode_button_on, getPendingIntent(context, BUTTON_NO_EVENT));
                    layout.setOnClickPendingIntent(R.id.widget_auto_music_off_mode_button_off, getPendingIntent(context, BUTTON_NO_EVENT));
                    break;
                case STEADY:
                case ENDED:
                case CANCELLED:
                case AMBIGUOUS:
                    layout.setOnClickPendingIntent(R.id.widget_auto_music_off_mode_button_on, getPendingIntent(context, BUTTON_AUTO_CHECKED));
                    layout.setOnClickPendingIntent(R.id.widget_auto_music_off_mode_button_off, getPendingIntent(context, BUTTON_AUTO_CHECKED));
                    break;
                default:
                    break;
            }
            // Start and stop are always wired; which one can be tapped depends on the visibility
            // set in the next switch.
            layout.setOnClickPendingIntent(R.id.widget_start_button, getPendingIntent(context, BUTTON_START));
            layout.setOnClickPendingIntent(R.id.widget_stop_button, getPendingIntent(context, BUTTON_STOP));

            // View update, Button update
            switch (state) {
                // STARTED and TIMER show the live countdown. The start button and all six arrows
                // are hidden, so the time cannot be adjusted mid-run.
                case STARTED:
                case TIMER:
                    // view visible
                    layout.setViewVisibility(R.id.widget_timer, View.VISIBLE);
                    layout.setViewVisibility(R.id.widget_volume, View.GONE);
                    layout.setViewVisibility(R.id.widget_music_off, View.GONE);
                    layout.setViewVisibility(R.id.widget_video_off, View.GONE);
                    layout.setViewVisibility(R.id.widget_airplane, View.GONE);
                    layout.setViewVisibility(R.id.widget_threeg_wifi, View.GONE);
                    // button visible
                    layout.setViewVisibility(R.id.widget_start_button, View.GONE);
                    layout.setViewVisibility(R.id.widget_stop_button, View.VISIBLE);
                    // arrow visible
                    layout.setViewVisibility(R.id.widget_arrow_up_hour, View.GONE);
                    layout.setViewVisibility(R.id.widget_arrow_down_hour, View.GONE);
                    layout.setViewVisibility(R.id.widget_arrow_up_min_1, View.GONE);
                    layout.setViewVisibility(R.id.widget_arrow_down_min_1, View.GONE);
                    layout.setViewVisibility(R.id.widget_arrow_up_min_2, View.GONE);
                    layout.setViewVisibility(R.id.widget_arrow_down_min_2, View.GONE);
                    // text update
                    layout.setTextViewText(R.id.widget_timebox_hour, runningTimerText[0]);
                    layout.setTextViewText(R.id.widget_timebox_min_1, runningTimerText[1]);
                    layout.setTextViewText(R.id.widget_timebox_min_2, runningTimerText[2]);
                    layout.setTextViewText(R.id.widget_timebox_sec_1, runningTimerText[3]);
                    layout.setTextViewText(R.id.widget_timebox_sec_2, runningTimerText[4]);
                    break;
                // The idle states show the configured time for editing, with the arrows and start
                // button visible and stop hidden. timerText fills only the hour and minute boxes,
                // so both second boxes are written as zero.
                case STEADY:
                case ENDED:
                case CANCELLED:
                case AMBIGUOUS:
                    layout.setViewVisibility(R.id.widget_timer, View.VISIBLE);
                    layout.setViewVisibility(R.id.widget_volume, View.GONE);
                    layout.setViewVisibility(R.id.widget_music_off, View.GONE);
                    layout.setViewVisibility(R.id.widget_video_off, View.GONE);
                    layout.setViewVisibility(R.id.widget_airplane, View.GONE);
                    layout.setViewVisibility(R.id.widget_threeg_wifi, View.GONE);
                    layout.setViewVisibility(R.id.widget_start_button, View.VISIBLE);
                    layout.setViewVisibility(R.id.widget_stop_button, View.GONE);
                    layout.setViewVisibility(R.id.widget_arrow_up_hour, View.VISIBLE);
                    layout.setViewVisibility(R.id.widget_arrow_down_hour, View.VISIBLE);
                    layout.setViewVisibility(R.id.widget_arrow_up_min_1, View.VISIBLE);
                    layout.setViewVisibility(R.id.widget_arrow_down_min_1, View.VISIBLE);
                    layout.setViewVisibility(R.id.widget_arrow_up_min_2, View.VISIBLE);
                    layout.setViewVisibility(R.id.widget_arrow_down_min_2, View.VISIBLE);
                    layout.setTextViewText(R.id.widget_timebox_hour, timerText[0]);
                    layout.setTextViewText(R.id.widget_timebox_min_1, timerText[1]);
                    layout.setTextViewText(R.id.widget_timebox_min_2, timerText[2]);
                    layout.setTextViewText(R.id.widget_timebox_sec_1, "0");
                    layout.setTextViewText(R.id.widget_timebox_sec_2, "0");
                    break;
                // The volume states swap the timer panel for the volume panel and show only the
                // stop button. The arrows and timebox texts are not set here, so they keep their
                // layout defaults.
                case VOLUME_DOWN:
                case VOLUME_UP:
                    layout.setViewVisibility(R.id.widget_timer, View.GONE);
                    layout.setViewVisibility(R.id.widget_volume, View.VISIBLE);
                    layout.setViewVisibility(R.id.widget_music_off, View.GONE);
                    layout.setViewVisibility(R.id.widget_video_off, View.GONE);
                    layout.setViewVisibility(R.id.widget_airplane, View.GONE);
                    layout.setViewVisibility(R.id.widget_threeg_wifi, View.GONE);
                    layout.setViewVisibility(R.id.widget_start_button, View.GONE);
                    layout.setViewVisibility(R.id.widget_stop_button, View.VISIBLE);
                    // Exactly one of widget_volume_0 to widget_volume_15 is made visible, chosen
                    // by the current volume. For example, volume 7 shows widget_volume_7 and hides
                    // the other fifteen. A volume below 0 or above 15 matches no case, so all
                    // sixteen level views keep their layout defaults.
                    switch (volume) {
                        // Volume 0 still shows a level view of its own rather than hiding the
                        // panel.
                        case 0:
                            layout.setViewVisibility(R.id.widget_volume_0, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 1:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 2:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 3:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 4:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 5:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 6:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 7:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 8:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 9:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 10:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 11:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 12:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 13:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 14:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.VISIBLE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.GONE);
                            break;
                        case 15:
                            layout.setViewVisibility(R.id.widget_volume_0, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_1, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_2, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_3, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_4, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_5, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_6, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_7, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_8, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_9, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_10, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_11, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_12, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_13, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_14, View.GONE);
                            layout.setViewVisibility(R.id.widget_volume_15, View.VISIBLE);
                            break;
                    }
                    break;
                // MUSIC_OFF and VIDEO_OFF each show their own panel with only the stop button. The
                // airplane and network panels are hidden explicitly, while the arrows and texts
                // are left as inflated.
                case MUSIC_OFF:
                    layout.setViewVisibility(R.id.widget_timer, View.GONE);
                    layout.setViewVisibility(R.id.widget_volume, View.GONE);
                    layout.setViewVisibility(R.id.widget_music_off, View.VISIBLE);
                    layout.setViewVisibility(R.id.widget_video_off, View.GONE);
                    layout.setViewVisibility(R.id.widget_airplane, View.GONE);
                    layout.setViewVisibility(R.id.widget_threeg_wifi, View.GONE);
                    layout.setViewVisibility(R.id.widget_start_button, View.GONE);
                    layout.setViewVisibility(R.id.widget_stop_button, View.VISIBLE);
                    break;
                case VIDEO_OFF:
                    layout.setViewVisibility(R.id.widget_timer, View.GONE);
                    layout.setViewVisibility(R.id.widget_volume, View.GONE);
                    layout.setViewVisibility(R.id.widget_music_off, View.GONE);
                    layout.setViewVisibility(R.id.widget_video_off, View.VISIBLE);
                    layout.setViewVisibility(R.id.widget_airplane, View.GONE);
                    layout.setViewVisibility(R.id.widget_threeg_wifi, View.GONE);
                    layout.setViewVisibility(R.id.widget_start_button, View.GONE);
                    layout.setViewVisibility(R.id.widget_stop_button, View.VISIBLE);
                    break;
                // Unlike the other branches, the visibility of the airplane and network panels is
                // decided below from planeTimerTime rather than hidden up front.
                case RADIO_OFF:
                    layout.setViewVisibility(R.id.widget_timer, View.GONE);
                    layout.setViewVisibility(R.id.widget_volume, View.GONE);
                    layout.setViewVisibility(R.id.widget_music_off, View.GONE);
                    layout.setViewVisibility(R.id.widget_video_off, View.GONE);
                    layout.setViewVisibility(R.id.widget_start_button, View.GONE);
                    layout.setViewVisibility(R.id.widget_stop_button, View.VISIBLE);
                    // -1 means no plane time left: show the 3G/Wi-Fi view instead
                    if (planeTimerTime != -1) {
                        layout.setViewVisibility(R.id.widget_airplane, View.VISIBLE);
                        layout.setViewVisibility(R.id.widget_threeg_wifi, View.GONE);
                        // planeTimerText was built by TimerUtil.getTimerMessage before the loop,
                        // so every widget in this call shows the same message.
                        layout.setTextViewText(R.id.widget_airplane_text, planeTimerText);
                    } else {
                        layout.setViewVisibility(R.id.widget_airplane, View.GONE);
                        layout.setViewVisibility(R.id.widget_threeg_wifi, View.VISIBLE);
                    }
                    break;
            }
            // Only one of the two auto mode buttons is visible at a time. Both carry the same
            // click action set earlier, so in the idle states either one toggles the flag.
            if (autoMode) {
                layout.setViewVisibility(R.id.widget_auto_music_off_mode_button_on, View.VISIBLE);
                layout.setViewVisibility(R.id.widget_auto_music_off_mode_button_off, View.GONE);
            } else {
                layout.setViewVisibility(R.id.widget_auto_music_off_mode_button_on, View.GONE);
                layout.setViewVisibility(R.id.widget_auto_music_off_mode_button_off, View.VISIBLE);
            }

            // Pushes the finished layout to this widget id; no change made above reaches the
            // screen before this call.
            appWidgetManager.updateAppWidget(widgetId, layout);
        }

    }


    /**
     * Builds a click broadcast aimed at MOWidgetReceiver itself, whichever colour subclass drew
     * the widget, so the tap runs onReceive. Every action uses request code 0, yet each action
     * still gets its own PendingIntent, because PendingIntent compares the intents' actions.
     * FLAG_UPDATE_CURRENT reuses an existing PendingIntent and replaces its extras, of which none
     * are set here.
     */
    private static PendingIntent getPendingIntent (Context context, String action) {

        Intent intent = new Intent(context, MOWidgetReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }


    /**
     * Redraws every placed widget of the three colours. It asks AppWidgetManager for the ids
     * registered under each subclass's ComponentName and passes them to updateWidgets with the
     * matching layout. A colour with no placed widgets yields an empty array and draws nothing.
     * State is read again for each colour.
     */
    public static void updateCall (Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName;
        int[] widgetIds;
        componentName = new ComponentName(context, WidgetReceiverBrown.class);
        widgetIds = appWidgetManager.getAppWidgetIds(componentName);
        // Each colour's ids are paired with its own layout, the same pairing onUpdate makes. The
        // two places must stay in step, or one colour would be redrawn with another colour's
        // layout after a button press.
        updateWidgets(context, appWidgetManager, widgetIds, R.layout.widget_brown);

        componentName = new ComponentName(context, WidgetReceiverWhite.class);
        widgetIds = appWidgetManager.getAppWidgetIds(componentName);
        updateWidgets(context, appWidgetManager, widgetIds, R.layout.widget_white);

        componentName = new ComponentName(context, WidgetReceiverBlack.class);
        widgetIds = appWidgetManager.getAppWidgetIds(componentName);
        updateWidgets(context, appWidgetManager, widgetIds, R.layout.widget_black);

    }
}
