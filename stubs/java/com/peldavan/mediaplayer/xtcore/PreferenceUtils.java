/*
 * Stand-in for the maker's unserved "mediaplayer" module (com.peldavan.mediaplayer.xtcore).
 * PreferenceUtils: reads and writes the app's default SharedPreferences. xtcore.utils.PreferenceUtils
 * (the stand-in for the xtcore module) uses the same file, so both see the same settings.
 */
package com.peldavan.mediaplayer.xtcore;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static String getPrefString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
