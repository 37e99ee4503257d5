/*
 * Stand-in for the maker's unserved "xtcore" module (xtcore.utils.PreferenceUtils).
 * Reads and writes the app's default SharedPreferences, the same file as the mediaplayer module's
 * com.peldavan.mediaplayer.xtcore.PreferenceUtils.
 */
package xtcore.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static String getPrefString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
