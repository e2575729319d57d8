package com.brarerix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarerix.android.GlobalApplication;
import com.brarerix.truffle.core.activity.BaseActivity;

/**
 * Utility class For sharedPreferences
 */
public class AppSharedPreferencesUtil
{

    /**
     * Stored in the global preference file through the long helpers, where -1 means no recorded
     * time.
     */
    public static final String PREF_LAST_ACTIVE_TIME = "SprLastActiveTime";
    public static final String PREF_HAS_PUBLISHING_LAUNCHED = "SprAppHasPublishingLaunched";

    /**
     * This function is used to get instance of sharedPreferences object
     *
     * @param activity
     *         instance of calling activity
     * @return the SharedPreferences object
     */

    public static SharedPreferences getDefaultSharedPreferences(BaseActivity activity)
    {

        // Mode 0 is private mode; this file is separate from the one the long helpers use.
        return activity.getSharedPreferences("SprSharedDefaultPreferences", 0);
    }

    /**
     * This function is used to save boolean value in shared preferences
     *
     * @param activity
     *         instance of calling activity
     * @param key
     *         key to store the value
     * @param value
     *         the value to store
     */
    public static void saveBooleanPreference(BaseActivity activity, String key, boolean value)
    {
        SharedPreferences settings = getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // apply() writes asynchronously, so a read right after still sees the new value in memory.
        editor.apply();
    }

    /**
     * This function is used to get saved boolean value from shared preferences
     *
     * @param activity
     *         instance of calling activity
     * @param key
     *         key of the stored value
     * @return value returns saved boolean Value
     */
    public static boolean getBooleanPreference(BaseActivity activity, String key)
    {
        SharedPreferences settings = getDefaultSharedPreferences(activity);
        // A missing key reads as false, so a stored false cannot be told apart from a never-set
        // key.
        return settings.getBoolean(key, false);
    }

    /**
     * This function is used to save long value in shared preferences
     *
     * @param activity
     *         calling context
     * @param key
     *         key to store the value
     * @param value
     *         the value to store
     */
    public static void saveLongPreference(Context activity, String key, long value)
    {
        // Long values live in a different file from the boolean values, so a key saved here cannot
        // be read back with the boolean helpers.
        SharedPreferences settings = activity.getSharedPreferences("com.brarerix.android.GLOBAL_PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * This function is used to get saved long value from shared preferences
     *
     * @param activity
     *         calling context
     * @param key
     *         key of the stored value
     * @return value returns saved long Value, or -1 if none is stored
     */
    public static long getLongPreference(Context activity, String key)
    {
        SharedPreferences settings = activity.getSharedPreferences("com.brarerix.android.GLOBAL_PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
        // -1 is the absent marker, so a stored value of -1 looks the same as a missing key.
        return settings.getLong(key, -1);
    }

    /**
     * Resets the stored last active time
     */
    public static void clearData()
    {
        // Writing -1 rather than removing the key keeps the same meaning, since readers treat -1
        // as no recorded time.
        saveLongPreference(GlobalApplication.instance, PREF_LAST_ACTIVE_TIME, -1);
    }
}
