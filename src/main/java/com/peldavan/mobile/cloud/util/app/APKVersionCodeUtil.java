/*
 * Reads the app's version code, version name and label from PackageManager, turning a null context
 * or a failed lookup into 0 or the empty string. getVersionCode and getVerName share
 * getPackageInfo, which returns null in those cases.
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息（作为请求头 version-code / version-name / app-name 发送，所以不返回 null）
 */
public class APKVersionCodeUtil {

    /** 当前版本号，取不到时为 0 */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /** 当前版本名，取不到时为 "" */
    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** 应用名称，取不到时为 "" */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            CharSequence label = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            return label != null ? label.toString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 asks for no extra sections, only the basic fields that the getters above
            // read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
