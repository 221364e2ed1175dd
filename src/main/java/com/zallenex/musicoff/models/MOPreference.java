/*
 * Stores the app's user options and saved screen state in one private SharedPreferences file, with
 * a static setter and getter for each key. Every method goes through getInstance, which opens the
 * file from the first non-null Context it sees and then reuses that handle for later calls,
 * whatever context they pass. Setters write through an editor and apply(), which saves to disk in
 * the background while reads in the same process already see the new value. Getters return a
 * fallback for keys never written, and a few setters clamp or guard what they store.
 */
package com.zallenex.musicoff.models;

import android.content.Context;
import android.content.SharedPreferences;

public class MOPreference {

    /**
     * Guards the lazy creation of mPref so concurrent first calls open the file only once.
     */
    private static final Object mSingletonLock = new Object();
    /**
     * Cached handle shared by every method here; it stays null until some call passes a non-null
     * Context.
     */
    private static SharedPreferences mPref = null;

    /**
     * Name of the backing file; MOServicePref uses its own file, so keys here cannot collide with
     * its keys.
     */
    public static final String SHARED_PREFERENCE_NAME = "MusicOffOption";

    /**
     * The first non-null context fixes the handle for the process, and later contexts are ignored.
     * If nothing is cached and the context is null, this returns null and the caller's edit() or
     * get call throws, so the first access needs a real Context.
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

    public static void setJoinedDate( Context context, long joinedDate)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();
        // Puts the value only while the stored date still reads as the 0 fallback, so the first
        // recorded date wins. A stored 0 cannot be told apart from unset, so a later call can
        // still replace it.
        if(getJoinedDate(context) == 0){
            edit.putLong("joinedDate", joinedDate);
        }
        // Runs even when nothing was put, which commits an empty edit.
        edit.apply();
    }

    public static long getJoinedDate(Context context){

        return getInstance(context).getLong("joinedDate", 0);
    }

    public static void setFacebookLikeCount( Context context, long likeCount)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();

            edit.putLong("likeCount", likeCount);


        edit.apply();
    }

    public static long getFacebookLikeCount(Context context){

        // Returns 1000 until a count has been saved.
        return getInstance(context).getLong("likeCount", 1000);
    }

    public static void setCurrentPage( Context context, int currentPage)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putInt("CurrentPage", currentPage);
        edit.apply();
    }

    public static int getCurrentPage(Context context){

        // Returns 2 until a page has been saved.
        return getInstance(context).getInt("CurrentPage", 2);
    }

    public static void setNoMoreAds( Context context, boolean noMoreAds)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putBoolean("noMoreAds", noMoreAds);
        edit.apply();
    }

    public static boolean getNoMoreAds(Context context){

        // Defaults to false, so nothing is treated as set until a true is stored.
        return getInstance(context).getBoolean("noMoreAds", false);
    }

    public static void setTimerTime(Context context, int timerTime)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();
        // Saved under "musicPlayingTime", the key that updateTimerTime and getTimerTime also use.
        // No range check is made here, unlike updateTimerTime.
        edit.putInt("musicPlayingTime", timerTime);
        edit.apply();
    }

    /**
     * Adds a signed delta to the stored time and keeps the result within 0..599. Example: stored
     * 590 plus 20 gives 610, saved as 599; stored 10 minus 25 gives -15, saved as 0; with nothing
     * stored, the base is the fallback of 30.
     */
    public static void updateTimerTime(Context context, int updatedTime){
        int timerTime = getTimerTime(context) + updatedTime;
        if(timerTime > 599){
            timerTime = 599;
        }
        if(timerTime < 0){
            timerTime = 0;
        }
        // Writes the clamped value directly because setTimerTime would store whatever it is given.
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putInt("musicPlayingTime", timerTime);
        edit.apply();
    }

    public static int getTimerTime(Context context){
        // Returns 30 until a time has been saved.
        return getInstance(context).getInt("musicPlayingTime", 30);
    }


    public static void setAutoMode(Context context, boolean autoMode){
        SharedPreferences.Editor edit = getInstance(context).edit();
        // The key is "isChecked", not a name matching the method, so any other reader of this file
        // must use that key.
        edit.putBoolean("isChecked", autoMode);
        edit.apply();
    }

    public static boolean getAutoMode(Context context){
        return getInstance(context).getBoolean("isChecked", false);
    }

    public static void setVideoOff(Context context, boolean videoOff){
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putBoolean("videoOff", videoOff);
        edit.apply();
    }

    public static boolean getVideoOff(Context context){
        // The video and radio flags default to false until saved.
        return getInstance(context).getBoolean("videoOff", false);
    }

    public static void setRadioOff(Context context, boolean radioOff){
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putBoolean("radioOff", radioOff);
        edit.apply();
    }

    public static boolean getRadioOff(Context context){
        return getInstance(context).getBoolean("radioOff", false);
    }

    public static void setSleepPlace(Context context, SleepPlace sleepPlace){
        SharedPreferences.Editor edit = getInstance(context).edit();
        // Saved by ordinal, so reordering or inserting SleepPlace constants changes what saved
        // values mean.
        edit.putInt("sleepPlace", sleepPlace.ordinal());
        edit.apply();
    }

    public static SleepPlace getSleepPlace(Context context){
        // Reads as BED when nothing is saved.
        int nSleepPlace = getInstance(context).getInt("sleepPlace", SleepPlace.BED.ordinal());
        // Clamps out-of-range ordinals into BED..FLOOR so the array index stays valid. For
        // example, a stored 5 becomes FLOOR's ordinal 2 and -1 becomes BED. This relies on BED
        // being first and FLOOR last.
        if(nSleepPlace < SleepPlace.BED.ordinal()){
            nSleepPlace = SleepPlace.BED.ordinal();
        }
        if( nSleepPlace > SleepPlace.FLOOR.ordinal()){
            nSleepPlace = SleepPlace.FLOOR.ordinal();
        }
        return SleepPlace.values()[nSleepPlace];
    }

    public static void setVolumeDownTerm(Context context, int volumeDownTerm)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putInt("volumeDownTerm", volumeDownTerm);
        edit.apply();
    }

    public static int getVolumeDownTerm(Context context){
        // Returns 0 until a term has been saved.
        return getInstance(context).getInt("volumeDownTerm", 0);
    }

    /**
     * Each screen's scroll offset has its own key and defaults to 0, so a screen restores at the
     * top until a position is saved.
     */
    public static void setHomeScrollY(Context context, int mHomeScrollY){
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putInt("mHomeScrollY", mHomeScrollY);
        edit.apply();
    }

    public static int getHomeScrollY (Context context){
        return getInstance(context).getInt("mHomeScrollY", 0);
    }

    public static void setMusicOffScrollY(Context context, int mMusicOffScrollY){
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putInt("mMusicOffScrollY", mMusicOffScrollY);
        edit.apply();
    }

    public static int getMusicOffScrollY (Context context){
        return getInstance(context).getInt("mMusicOffScrollY", 0);
    }

    public static void setSettingScrollViewY(Context context, int mSettingScrollViewY){
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putInt("mSettingScrollViewY", mSettingScrollViewY);
        edit.apply();
    }

    public static int getSettingScrollViewY (Context context){
        return getInstance(context).getInt("mSettingScrollViewY", 0);
    }

    public static void setHelpScrollY(Context context, int mHelpScrollY){
        SharedPreferences.Editor edit = getInstance(context).edit();
        edit.putInt("mHelpScrollY", mHelpScrollY);
        edit.apply();
    }

    public static int getHelpScrollY (Context context){
        return getInstance(context).getInt("mHelpScrollY", 0);
    }


    /**
     * putBoolean takes a primitive, so a null Boolean throws NullPointerException when it is
     * unboxed.
     */
    public static void setIsAutoMusicOffMode( Context context, Boolean isAutoMusicOffMode)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();

        edit.putBoolean("isAutoMusicOffMode", isAutoMusicOffMode);

        edit.apply();
    }

    /**
     * Defaults to true, unlike the neighbouring flags, which default to false.
     */
    public static Boolean getIsAutoMusicOffMode(Context context){
        return getInstance(context).getBoolean("isAutoMusicOffMode", true);
    }


    /**
     * This flag and the radio, sleep-place and slow-volume flags below all default to false until
     * saved.
     */
    public static void setIsHowAboutTheMusic( Context context, boolean isHowAboutTheMusic)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();

        edit.putBoolean("isHowAboutTheMusic", isHowAboutTheMusic);

        edit.apply();
    }

    public static boolean getIsHowAboutTheMusic(Context context){
        return getInstance(context).getBoolean("isHowAboutTheMusic", false);
    }

    public static void setIsHowAboutTheVideo( Context context, boolean isHowAboutTheVideo)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();

        edit.putBoolean("isHowAboutTheVideo", isHowAboutTheVideo);

        edit.apply();
    }

    public static boolean getIsHowAboutTheVideo(Context context){
        return getInstance(context).getBoolean("isHowAboutTheVideo", false);
    }



    public static void setIsHowAboutTheRadio( Context context, boolean isHowAboutTheRadio)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();

        edit.putBoolean("isHowAboutTheRadio", isHowAboutTheRadio);

        edit.apply();
    }

    public static boolean getIsHowAboutTheRadio(Context context){
        return getInstance(context).getBoolean("isHowAboutTheRadio", false);
    }

    public static void setIsISleepInOnThe( Context context, boolean isISleepInOnThe)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();

        edit.putBoolean("isISleepInOnThe", isISleepInOnThe);

        edit.apply();
    }

    public static boolean getIsISleepInOnThe(Context context){
        return getInstance(context).getBoolean("isISleepInOnThe", false);
    }

    public static void setIsTurnTheVolumeDownSlowlyMin( Context context, boolean isTurnTheVolumeDownSlowlyMin)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();

        edit.putBoolean("isTurnTheVolumeDownSlowlyMin", isTurnTheVolumeDownSlowlyMin);

        edit.apply();
    }

    public static boolean getIsTurnTheVolumeDownSlowlyMin(Context context){
        return getInstance(context).getBoolean("isTurnTheVolumeDownSlowlyMin", false);
    }

    /**
     * A null argument throws on unboxing, as in setIsAutoMusicOffMode.
     */
    public static void setIsUseAppWidget( Context context, Boolean useAppWidget)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();

            edit.putBoolean("isUseAppWidget", useAppWidget);

        edit.apply();
    }


    public static Boolean getIsUseAppWidget(Context context){

        // Defaults to true until saved.
        return getInstance(context).getBoolean("isUseAppWidget", true);
    }




    /**
     * This flag and the two that follow all default to true, and a null argument throws on
     * unboxing.
     */
    public static void setIsWhatItDoes( Context context, Boolean isWhatItDoes)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();

        edit.putBoolean("isWhatItDoes", isWhatItDoes);

        edit.apply();
    }


    public static Boolean getIsWhatItDoes(Context context){
        return getInstance(context).getBoolean("isWhatItDoes", true);
    }

    public static void setIsHowToUse( Context context, Boolean isHowToUse)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();

        edit.putBoolean("isHowToUse", isHowToUse);

        edit.apply();
    }


    public static Boolean getIsHowToUse(Context context){
        return getInstance(context).getBoolean("isHowToUse", true);
    }


    public static void setIsHowItWorks( Context context, Boolean isHowItWorks)
    {
        SharedPreferences.Editor edit = getInstance(context).edit();

        edit.putBoolean("isHowItWorks", isHowItWorks);

        edit.apply();
    }


    public static Boolean getIsHowItWorks(Context context){
        return getInstance(context).getBoolean("isHowItWorks", true);
    }




}
