/*
 * Persists the background service's state and two remaining times in a private preference file
 * separate from MOPreference, through the same kind of lazily cached handle. getServiceState reads
 * the saved STATE, corrects it against MOService.running and saves any correction, and both
 * isServiceRunning overloads build on that result. States are stored by ordinal, so the order of
 * the STATE constants must not change.
 */
package com.zallenex.musicoff.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallenex.musicoff.services.MOService;
import com.zallenex.musicoff.services.STATE;

public class MOServicePref {

    private static final Object mSingletonLock = new Object();
    private static SharedPreferences mPref = null;

    public static final String SHARED_PREFERENCE_NAME = "MusicOffService";

    /**
     * As in MOPreference, the first non-null Context fixes the handle, and a null context with
     * nothing cached returns null.
     */
    private static SharedPreferences getInstance(Context context){

        synchronized (mSingletonLock) {
            if (mPref != null) {
                return mPref;
            } else {
                if (context != null) {
                    mPref = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
                }
                return mPref;
            }
        }
    }

    public static void setStartedWithWidget( Context context, boolean bWithWidget)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();

        edit.putBoolean("StartedWithWidget", bWithWidget);
        edit.apply();
    }

    public static boolean getStartedWithWidget(Context context){
        // Reads as true until something is saved.
        return getInstance(context).getBoolean("StartedWithWidget", true);
    }

    public static void setServiceState( Context context, STATE eServiceState)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putInt("ServiceState", eServiceState.ordinal() );
        edit.apply();
    }

    // Reconciles the stored state with whether the service is actually running
    public static STATE getServiceState(Context context){
        // Nothing saved reads as ordinal 0, the first STATE constant.
        STATE eServiceState = STATE.values()[getInstance(context).getInt("ServiceState", 0)];
        // The running check is made on every call, so the saved value is compared with the current
        // service each time.
        boolean bServiceRunning =  MOService.running(context);

        switch(eServiceState) {
            // Saved as started but no service is running: the state falls back to STEADY and is
            // saved.
            case STARTED:{
                if(!bServiceRunning){
                    eServiceState = STATE.STEADY;
                    setServiceState(context, eServiceState);
                }
                break;
            }
            case STEADY:
            case ENDED:
            case CANCELLED:{
                // Saved as idle or finished while a service is running: the state becomes
                // AMBIGUOUS and is saved.
                if(bServiceRunning){
                    eServiceState = STATE.AMBIGUOUS;
                    setServiceState(context, eServiceState);
                }
                break;
            }
            case TIMER:
            case VOLUME_DOWN:
            case MUSIC_OFF:
            case VIDEO_OFF:
            case RADIO_OFF:
            case VOLUME_UP:{
                if(!bServiceRunning){
                    eServiceState = STATE.STEADY;
                    setServiceState(context, eServiceState);

                }
                break;
            }
            // Any other constant, such as AMBIGUOUS, is returned as stored.
            default:{
                break;
            }
        }
        return eServiceState;
    }

    /**
     * Goes through getServiceState, so checking can also rewrite the saved state.
     */
    public static boolean isServiceRunning(Context context){return(isServiceRunning(getServiceState(context)));}

    /**
     * Maps the state alone with no I/O: true for STARTED and the six working states, false for the
     * rest, including AMBIGUOUS.
     */
    public static boolean isServiceRunning( STATE eSTATE) {
        boolean bRet = false;
        switch(eSTATE) {
            case STARTED:
            case TIMER:
            case VOLUME_DOWN:
            case MUSIC_OFF:
            case VIDEO_OFF:
            case RADIO_OFF:
            case VOLUME_UP:
                bRet = true;
                break;
            default:
                break;
        }
        return bRet;
    }

    public static void setTimerLeftTime(Context context, long nTimerLeftTime)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putLong("TimerLeftTime", nTimerLeftTime);
        edit.apply();
    }

    public static long getTimerLeftTime(Context context){
        // The fallback is 30*60*1000 = 1,800,000; the int product fits before widening to long.
        return getInstance(context).getLong("TimerLeftTime", 30*60*1000);
    }

    public static void setPlaneLeftTime(Context context, long nPlaneLeftTime){
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putLong("PlaneLeftTime", nPlaneLeftTime);
        edit.apply();
    }

    public static long getPlaneLeftTime(Context context){
        // Same 1,800,000 fallback as the timer.
        return getInstance(context).getLong("PlaneLeftTime", 30*60*1000);
    }
}
