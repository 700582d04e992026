/*
 * Gathers the string constants shared across the app: in-app purchase product ids, the shared
 * preferences file name and the keys that ApplicationOptions reads and writes, and keys prefixed
 * INTENT_. The class is abstract and its public members are static, so they are used without an
 * instance.
 */
package com.garbetro.kreszmuszakikviz.preferences;

/**
 * Stores the name of the preferences and in app purchases.
 */
public abstract class PreferenceNames {

    public static final String IAP_REMOVE_ADS = "kresz_muszaki_kviz_remove_ads";

    private final String[] IAP_HINTS =
    {"kresz_szitu_kviz_100pc_hint", "kresz_szitu_kviz_250pc_hint", "kresz_szitu_kviz_1500pc_hint"};

    /**
     * File name of the shared preferences that ApplicationOptions reads and writes.
     */
    public static final String PREF_NAME = "KreszMuszakiPreference";

    /**
     * Stored values are found only by these exact strings. Renaming a key makes getBoolean and
     * getInt in ApplicationOptions fall back to their defaults for settings saved under the old
     * name.
     */
    public static final String PREF_HAS_DECLINED_LOGIN = "hasDeclinedLogin";
    public static final String PREF_IS_ADS_ENABLED = "isAdsEnabled";
    public static final String PREF_IS_SOUND_ENABLED = "isSoundEnabled";
    public static final String PREF_IS_VIBRATION_ENABLED = "isVibrationEnabled";
    public static final String PREF_IS_SHOW_HINTS_ENABLED = "isHintsEnabled";
    public static final String PREF_COUNTDOWN_TIME = "countdownTime";
    public static final String PREF_HINTS_COUNT = "hintsCount";

    public static final String INTENT_CHOSEN_NUMBER = "chosenNumberMuszaki";
    public static final String INTENT_SHOW_ANSWER = "finishShowAnswerMuszaki";
    public static final String INTENT_SHOW_ID = "finishShowIdMuszaki";
    public static final String INTENT_GAME_DATA = "gameDataMuszaki";
}
