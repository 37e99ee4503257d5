/*
 * Stand-in for the Umeng analytics SDK entry point (com.umeng.commonsdk.UMConfigure).
 * The served umeng common 1.5.4 jar fails bytecode verification when Robolectric loads it
 * (VerifyError: Expecting a stackmap frame), so this plain stand-in replaces it. It only records
 * that the app initialised analytics; nothing is collected or sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean initialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        // Ignores deviceType and pushSecret, which Umeng's own init uses.
        initialized = context != null;
    }

    public static boolean isInit() {
        return initialized;
    }
}
