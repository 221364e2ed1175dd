/*
 * Publishes the app's status notification for a service state and keeps related state in step:
 * send stores the state and remaining times in MOServicePref, posts a ServiceEvent on MOBus,
 * refreshes the widget on a background thread, then notifies through one shared
 * NotificationCompat.Builder. Each state uses its ordinal as notification id, which is how cancel
 * removes them all. TIMER and RADIO_OFF updates are dropped when the formatted remaining time
 * equals the last stored one, so those notifications change at most once per displayed value.
 */
package com.zallenex.musicoff.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zallenex.musicoff.MainActivity;
import com.zallenex.musicoff.R;
import com.zallenex.musicoff.events.MOBus;
import com.zallenex.musicoff.events.ServiceEvent;
import com.zallenex.musicoff.models.MOPreference;
import com.zallenex.musicoff.models.MOServicePref;
import com.zallenex.musicoff.services.STATE;
import com.zallenex.musicoff.widgets.MOWidgetReceiver;

public class MONotification {
  /**
   * One builder is reused for every send; title, icons and tap intent are set once, while text,
   * ticker and ongoing are overwritten each time.
   */
  private static NotificationCompat.Builder singleTone;
  private static final Object mSingletonLock = new Object();

  /**
   * Singletone for NotificationCompat.Builder
   */
  private static NotificationCompat.Builder getInstance(Context context) {
    // The first call with a non-null context creates the builder; a first call with null returns
    // null.
    synchronized (mSingletonLock) {
      if (null != singleTone) {
        return singleTone;
      } else if (context != null) {
        // build notification
        singleTone = new NotificationCompat.Builder(context);
        // Auto-cancel removes the notification when the user taps it.
        singleTone.setAutoCancel(true);
        singleTone.setOnlyAlertOnce(false);
        singleTone.setContentTitle(context.getString(R.string.app_title));

        // Large Icon, only for over Honeycomb
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          singleTone.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
            R.drawable.icon));
        }
        singleTone.setSmallIcon(R.drawable.notification);

        // Main Intent
        Intent notifyIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new one.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // PendingIntent
        PendingIntent intent = PendingIntent.getActivity(context, 0,
          notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        singleTone.setContentIntent(intent);
      }

      return singleTone;
    }
  }

  /**
   * Cancel All Notifications
   */
  public static void cancel(Context context) {
    NotificationManager mgr =
      (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    STATE[] states = STATE.values();
    for(STATE state : states) {
      // Cancels every id send can use, since each state posts under its own ordinal.
      mgr.cancel(state.ordinal());
    }
  }

  /**
   * Send Notification with parameters
   */
  public static void send(
    final Context context, STATE state, long leftTime, boolean toasterOn) {
    // Save service state
    MOServicePref.setServiceState(context, state);

    // Stays null for STEADY and unlisted states, so the notification is posted with no text.
    String message = null;        // Message for Notification
    String ticker  = null;        // ticker for Notification's ticker
    boolean on_going  = true;     //on going message or not

    // Create Notification
    switch(state) {
      // STEADY resets both stored remaining times and keeps the defaults: no text, no ticker,
      // ongoing.
      case STEADY:
        MOServicePref.setTimerLeftTime(context, 0);
        MOServicePref.setPlaneLeftTime(context, 0);
        break;
      case STARTED:
        message = getStartMessgae(context);
        ticker = context.getString(R.string.notification_started_ticker);
        // STARTED, CANCELLED and ENDED are not ongoing, so the user can dismiss them.
        on_going = false;

        MOServicePref.setTimerLeftTime(context, leftTime);
        break;
      case TIMER:
        long lastLeftTime = MOServicePref.getTimerLeftTime(context);
        String leftTimeMessage = TimerUtil.getTimerMessage(leftTime);
        String lastLeftTimeMessage = TimerUtil.getTimerMessage(lastLeftTime);
        // Compares formatted strings, not raw times: leftTime 125000 and a stored 125900 both
        // format as "2:05", so nothing is posted, notified or stored, although the service state
        // above was already saved.
        if (leftTimeMessage.equals(lastLeftTimeMessage)) {
          //*** If there is no changes on timer on min, d on't notify
          return;
        }

        // Message
        message = context.getString(R.string.notification_timer_message) + leftTimeMessage;

        MOServicePref.setTimerLeftTime(context, leftTime);
        break;
      case MUSIC_OFF:
        message = context.getString(R.string.notification_music_off_message);
        ticker = message;
        break;
      case VIDEO_OFF:
        message = context.getString(R.string.notificaion_video_off_message);
        ticker = message;
        break;
      case RADIO_OFF:
        //*** If there is no changes on airplane time on min, d on't notify
        long lastPlaneLeftTime = MOServicePref.getPlaneLeftTime(context);
        String planeLeftTimeMessage = TimerUtil.getTimerMessage(leftTime);
        String lastPlaneLeftTimeMessage = TimerUtil.getTimerMessage(lastPlaneLeftTime);
        // A leftTime of -1 skips the equality check and always notifies; it formats as "0 Sec" and
        // is stored as the last time.
        if (-1 != leftTime && planeLeftTimeMessage.equals(lastPlaneLeftTimeMessage)) {
          return;
        }

        message = context.getString(R.string.notification_airplane_mode_message) + planeLeftTimeMessage;
        ticker = context.getString(R.string.notificaion_radio_off_message);

        // Stored so the next RADIO_OFF call can compare against it.
        MOServicePref.setPlaneLeftTime(context, leftTime);
        break;
      case VOLUME_UP:
        message = context.getString(R.string.notification_volume_up_message);
        ticker = message;
        break;
      case VOLUME_DOWN:
        message = context.getString(R.string.notification_volume_down_message);
        ticker = message;
        break;
      case CANCELLED:
        message = context.getString(R.string.notification_canceled_message);
        ticker = context.getString(R.string.notification_cancelled_ticker);
        on_going = false;
        MOServicePref.setTimerLeftTime(context, 0);
        MOServicePref.setPlaneLeftTime(context, 0);
        break;
      case ENDED:
        message = context.getString(R.string.notification_ended_message);
        ticker = context.getString(R.string.notification_ended_ticker);
        on_going = false;
        MOServicePref.setTimerLeftTime(context, 0);
        MOServicePref.setPlaneLeftTime(context, 0);
        break;
      default:
        break;
    }

    // Bus post
    MOBus.getInstance().post(new ServiceEvent(state, leftTime));

    // Update Widget
    final Context application = context.getApplicationContext();
    // The widget refresh runs on its own thread with the application context, so the thread does
    // not hold on to the caller's context.
    new Thread(new Runnable() {
      @Override
      public void run() {
        MOWidgetReceiver.updateCall(application);
      }
    }).start();

    // Notifiction manager
    NotificationManager mgr =
        (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Builder instance
    NotificationCompat.Builder builder = MONotification.getInstance(context);

    // Message
    builder.setContentText(message);

    // Ticker
    if (null != ticker && toasterOn) {
      // The ticker is set only with toasterOn. Otherwise it is cleared, so the shared builder
      // shows no ticker left over from an earlier send.
      builder.setTicker(ticker);
    } else {
      builder.setTicker(null);
    }

    // Ongoing
    builder.setOngoing(on_going);

    // Send Notification
    mgr.notify(state.ordinal(), builder.build());
  }

  /**
   * Get Start Message
   */
  public static String getStartMessgae(Context context) {
    // Builds the start text from string resources; for example with video and auto on and radio
    // off it is music + " & " + video + " " + off + " " + auto.
    boolean auto = MOPreference.getAutoMode(context);
    boolean video = MOPreference.getVideoOff(context);
    boolean radio = MOPreference.getRadioOff(context);
    String res = context.getResources().getString(R.string.music);
    if (video) {
      res += " & " + context.getResources().getString(R.string.video);
    }
    if (radio) {
      res += " & " + context.getResources().getString(R.string.radio);
    }
    res += " " + context.getResources().getString(R.string.off);
    if (auto) {
      res += " " + context.getResources().getString(R.string.auto);
    }

    return res;
  }
}
