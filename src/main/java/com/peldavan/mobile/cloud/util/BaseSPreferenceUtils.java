/*
 * Wraps one named SharedPreferences file, opened in private mode, and gives subclasses typed
 * getters and putters over it.
 */
package com.peldavan.mobile.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 基类：对一个命名的 sp 文件做读写封装
 * 子类（如 SPUserUtils）传入文件名，用 put/get 方法存取
 */
public class BaseSPreferenceUtils {

    private SharedPreferences sp;

    public BaseSPreferenceUtils(Context context, String fileName) {
        // Opened once per instance. MODE_PRIVATE limits the file to this app.
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    protected void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background. A following
        // getString sees the new value, but a failed disk write is not reported.
        sp.edit().putString(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    protected void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    protected long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    protected void putInteger(String key, int value) {
        // The value is stored as an int. Reading the same key with getLong throws
        // ClassCastException.
        sp.edit().putInt(key, value).apply();
    }

    protected int getInteger(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}
