/*
 * Filters log calls by comparing the public static LEVEL with android.util.Log priorities before
 * passing them to Log.i or Log.e.
 */
package com.peldavan.mobile.cloud.util.app;

import android.util.Log;

/**
 * 日志工具：LEVEL 以 android.util.Log 的级别为准（VERBOSE=2 … ERROR=6）
 * 只输出级别不低于 LEVEL 的日志，MyApp 在 debug 时设为 1（全部输出），否则设为 6（只输出 error）
 */
public class LogUtil {

    /**
     * Can be changed at runtime; the VERBOSE default lets every level through.
     */
    public static int LEVEL = Log.VERBOSE;

    public static void i(String tag, String msg) {
        if (LEVEL <= Log.INFO) {
            // String.valueOf logs a null msg as the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
