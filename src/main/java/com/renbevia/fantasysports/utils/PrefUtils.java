package com.renbevia.fantasysports.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Strings kept in the default shared preferences, where LocaleHelper keeps the language too
 * (the saved login: "__USERNAME__" and "__PASSWORD__").
 */
public class PrefUtils {

    public static void saveToPrefs(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getFromPrefs(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
