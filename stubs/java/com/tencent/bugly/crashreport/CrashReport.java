/*
 * Stand-in for the Bugly crash-report SDK entry point (com.tencent.bugly.crashreport.CrashReport).
 * The served crashreport 4.0.4 cannot run under Robolectric: its background threads read
 * /proc/<pid>/cmdline and run logcat, and its uncaught-exception handler then ends the test JVM.
 * This plain stand-in replaces it; it only records that the app initialised crash reporting and
 * sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static String appId;

    /**
     * Ignores context and isDebug, which Bugly's own init uses to start reporting.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }

    public static String getAppID() {
        return appId;
    }
}
