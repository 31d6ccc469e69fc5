/*
 * Stores the chosen language in the default shared preferences and applies it to the app's
 * resources. onAttach reads the stored value, or the given default when none is stored, and
 * re-applies it through setLocale. setLocale first persists the value. It then changes the
 * process-wide default locale and the context's resource configuration in place.
 */
package com.renbevia.fantasysports.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = getPersistedData(context, defaultLanguage);
        return setLocale(context, lang);
    }

    public static String getLanguage(Context context, String defaultLanguage) {
        return getPersistedData(context, defaultLanguage);
    }

    /**
     * Returns the same context it was given, with its resources now using the new locale, not a
     * new context.
     */
    public static Context setLocale(Context context, String language) {
        persist(context, language);

        return updateResourcesLegacy(context, language);
    }

    private static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persist(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, language);
        // apply makes the value readable at once and writes it to disk in the background.
        editor.apply();
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        }
        return context.createConfigurationContext(configuration);
    }

    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // updateConfiguration changes the shared Resources object, so later lookups through this
        // context use the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());


        return context;
    }
}
