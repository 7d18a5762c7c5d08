/*
 * Thin wrappers over the app's default SharedPreferences, so every screen reads and writes the
 * same store by key.
 */
package com.fenvidor.synservice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values the screens keep between runs (the login reply, the spares being added...).
 */
public class PreferencesUtil {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveToPrefs(Context context, String key, String value) {
        // apply() commits to disk in the background, but getFromPrefs sees the new value straight
        // away.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns defaultValue when the key was never saved or has been removed.
     */
    public static String getFromPrefs(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void removePrefs(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
