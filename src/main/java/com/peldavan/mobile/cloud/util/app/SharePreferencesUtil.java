/*
 * Wraps one private SharedPreferences file that holds scalar values and lists stored as JSON.
 * putList writes the JSON and, under a second key, the class name of the first non-null element.
 * getList needs both keys to rebuild the list with Gson as that element type, so a list stored any
 * other way reads back empty. remove clears both keys together. Every write uses apply, so it goes
 * to disk in the background while later reads already see the new value.
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 sp 存储（文件 "share_data"）
 * 列表以 JSON 保存，并另存元素类名（key + "_class"），读取时据此还原为原来的 bean 类型
 */
public class SharePreferencesUtil {

    private static final String FILE_NAME = "share_data";
    private static final String SUFFIX_CLASS = "_class";

    /**
     * Each call looks the file up again from the application context, so any Context can be
     * passed.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putStringValue(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putLongValue(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void remove(Context context, String key) {
        // Removing the _class key as well stops a later getList from pairing new JSON with a stale
        // element class.
        getSp(context).edit().remove(key).remove(key + SUFFIX_CLASS).apply();
    }

    /** 保存列表；null 视为空列表 */
    public static void putList(Context context, String key, List<?> list) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (list == null || list.isEmpty()) {
            // An empty list is stored as "[]" with no class key, so getList sees an empty class
            // name and returns a new empty list without parsing.
            editor.putString(key, "[]").remove(key + SUFFIX_CLASS);
        } else {
            // The class is taken from the first non-null element and every element is later
            // decoded as that type; for [null, A, B] the class of A is recorded.
            Object first = null;
            for (Object item : list) {
                if (item != null) {
                    first = item;
                    break;
                }
            }
            editor.putString(key, new Gson().toJson(list));
            if (first != null) {
                editor.putString(key + SUFFIX_CLASS, first.getClass().getName());
            } else {
                // A list of only nulls keeps its JSON, such as [null,null], but has no class key,
                // so it reads back as an empty list.
                editor.remove(key + SUFFIX_CLASS);
            }
        }
        editor.apply();
    }

    /**
     * 读取 putList 保存的列表；没有保存过或无法解析时返回空列表（不为 null）
     */
    public static List getList(Context context, String key) {
        SharedPreferences sp = getSp(context);
        String json = sp.getString(key, "");
        String className = sp.getString(key + SUFFIX_CLASS, "");
        // This also covers a plain string written by putStringValue under the same key: it has no
        // class key, so it reads as empty.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(className)) {
            return new ArrayList<>();
        }
        try {
            // Class.forName throws if the stored class name no longer resolves; the catch turns
            // that, and JSON that does not fit the class, into an empty list.
            Class<?> cls = Class.forName(className);
            // getParameterized builds the type ArrayList<cls> at runtime; with a raw List type
            // Gson would produce maps instead of beans.
            List list = new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            LogUtil.e("SharePreferencesUtil", "getList " + key + ": " + e);
            return new ArrayList<>();
        }
    }
}
