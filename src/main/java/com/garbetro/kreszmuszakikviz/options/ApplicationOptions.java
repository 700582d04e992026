/*
 * Holds the app's settings in memory and mirrors them in the private shared preferences file named
 * by PreferenceNames.PREF_NAME. initApplicationOptions has to run before the sound, vibration,
 * hints-enabled, ads or countdown getters are read, because until then those fields keep Java
 * defaults (false and 0), not the preference defaults. Each setter writes its key with a
 * synchronous commit and updates the matching field. getHasDeclinedLogin and getHintsCount reread
 * the file on every call, so they return the stored value even without initApplicationOptions.
 */
package com.garbetro.kreszmuszakikviz.options;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.garbetro.kreszmuszakikviz.preferences.PreferenceNames;

/**
 * Class that stores all options concerning the application.
 */
public class ApplicationOptions {
	private static final String TAG = "ApplicationOptions";
	private Context mContext;
	private boolean isSoundEnabled;
	private boolean isVibrationEnabled;
	private boolean isHintsEnabled;
    private boolean hasDeclinedLogin;
    private boolean isAdsEnabled;
    /**
     * Defaults to 30 when the preference key is absent.
     */
    private int countdownTime;
	/**
	 * Defaults to 20 when the preference key is absent, both here and in getHintsCount.
	 */
	private int hintsCount;
	
	public ApplicationOptions(Context applicationContext) {
		mContext = applicationContext;
	}

    /**
     * The second argument of each read is used only when the key is missing. On a first launch
     * this gives sound on, vibration off, hints on, login not declined, ads on, countdown 30 and
     * hints 20.
     */
    public void initApplicationOptions(){
        SharedPreferences sharedPref =
                mContext.getSharedPreferences(PreferenceNames.PREF_NAME, Context.MODE_PRIVATE);
        isSoundEnabled = sharedPref.getBoolean(PreferenceNames.PREF_IS_SOUND_ENABLED, true);
        isVibrationEnabled = sharedPref.getBoolean(PreferenceNames.PREF_IS_VIBRATION_ENABLED, false);
        isHintsEnabled = sharedPref.getBoolean(PreferenceNames.PREF_IS_SHOW_HINTS_ENABLED, true);
        hasDeclinedLogin = sharedPref.getBoolean(PreferenceNames.PREF_HAS_DECLINED_LOGIN, false);
        isAdsEnabled = sharedPref.getBoolean(PreferenceNames.PREF_IS_ADS_ENABLED, true);
        countdownTime = sharedPref.getInt(PreferenceNames.PREF_COUNTDOWN_TIME, 30);
        hintsCount = sharedPref.getInt(PreferenceNames.PREF_HINTS_COUNT, 20);
    }

	public boolean isSoundEnabled() {
		return isSoundEnabled;
	}

	/**
	 * Reads the stored value instead of the cached field and refreshes the cache with it, so a
	 * value written after initApplicationOptions is still seen.
	 */
	public boolean getHasDeclinedLogin(){
        SharedPreferences sharedPref =
                mContext.getSharedPreferences(PreferenceNames.PREF_NAME, Context.MODE_PRIVATE);
        hasDeclinedLogin = sharedPref.getBoolean(PreferenceNames.PREF_HAS_DECLINED_LOGIN, false);
        return hasDeclinedLogin;
    }

    public void setHasDeclinedLogin(boolean hasDeclinedLogin){
        this.hasDeclinedLogin = hasDeclinedLogin;
        SharedPreferences sharedPref =
                mContext.getSharedPreferences(PreferenceNames.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(PreferenceNames.PREF_HAS_DECLINED_LOGIN, hasDeclinedLogin);
        // commit writes to disk before returning, so an immediate reread through
        // getHasDeclinedLogin sees the new value.
        editor.commit();
        Log.d(TAG, "Has declined login changed");
    }

    public boolean isHintsEnabled() {
		return isHintsEnabled;
	}

	/**
	 * The field changes only after the commit, so the stored value and the cache end up equal once
	 * the method returns.
	 */
	public void setHintsEnabled(boolean isHintsEnabled) {
		SharedPreferences sharedPref =
				mContext.getSharedPreferences(
						PreferenceNames.PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(PreferenceNames.PREF_IS_SHOW_HINTS_ENABLED, isHintsEnabled);
		editor.commit();
		this.isHintsEnabled = isHintsEnabled;

		Log.d(TAG, "Is hints enabled changed");
	}

    public boolean isAdsEnabled() {
        return isAdsEnabled;
    }

    public void setAdsEnabled(boolean isAdsEnabled) {
        SharedPreferences sharedPref =
                mContext.getSharedPreferences(
                        PreferenceNames.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(PreferenceNames.PREF_IS_ADS_ENABLED, isAdsEnabled);
        editor.commit();
        this.isAdsEnabled = isAdsEnabled;

        Log.d(TAG, "Is ads enabled changed");
    }

    public void setSoundEnabled(boolean isSoundEnabled) {
		SharedPreferences sharedPref =
				mContext.getSharedPreferences(
						PreferenceNames.PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(PreferenceNames.PREF_IS_SOUND_ENABLED, isSoundEnabled);
		editor.commit();
		this.isSoundEnabled = isSoundEnabled;

		Log.d(TAG, "Is sound enabled changed");
	}

	public boolean isVibrationEnabled() {
		return isVibrationEnabled;
	}

	public void setVibrationEnabled(boolean isVibrationEnabled) {
		SharedPreferences sharedPref =
				mContext.getSharedPreferences(
						PreferenceNames.PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(PreferenceNames.PREF_IS_VIBRATION_ENABLED, isVibrationEnabled);
		editor.commit();
		this.isVibrationEnabled = isVibrationEnabled;

		Log.d(TAG, "Is vibration enabled changed");
	}

	public int getCountdownTime() {
		return countdownTime;
	}

	/**
	 * Any int is stored as given, including zero or negative values, because no range check is
	 * made.
	 */
	public void setCountdownTime(int countdownTime) {
		SharedPreferences sharedPref =
				mContext.getSharedPreferences(
						PreferenceNames.PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(PreferenceNames.PREF_COUNTDOWN_TIME, countdownTime);
		editor.commit();
		this.countdownTime = countdownTime;

		Log.d(TAG, "Countdown Time changed");
	}

    /**
     * Rereads the store on each call and refreshes the cached field. Its default of 20 matches the
     * one used in initApplicationOptions.
     */
    public int getHintsCount() {
        SharedPreferences sharedPref =
                mContext.getSharedPreferences(
                        PreferenceNames.PREF_NAME, Context.MODE_PRIVATE);
        hintsCount = sharedPref.getInt(PreferenceNames.PREF_HINTS_COUNT, 20);
        return hintsCount;
    }

    public void setHintsCount(int hintsCount) {
        // The field is assigned here and again after the commit, both times with the same value.
        this.hintsCount = hintsCount;
        SharedPreferences sharedPref =
                mContext.getSharedPreferences(
                        PreferenceNames.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(PreferenceNames.PREF_HINTS_COUNT, hintsCount);
        editor.commit();
        this.hintsCount = hintsCount;

        Log.d(TAG, "Hints count changed");
    }
}
