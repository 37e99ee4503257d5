/*
 * Opens the system details screen for this app, identified by a package: URI built from the
 * Activity's package name, and opens the general settings screen instead if that launch throws.
 */
package com.peldavan.mobile.cloud.util.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限设置：打开本应用的系统设置页，用户可在其中开启被拒绝的权限
 */
public class PowerSetUtils {

    public static void goPowerSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // For a package name p this gives the URI package:p, which tells the details screen which
        // app to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // 个别系统没有应用详情页，退回到系统设置首页
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
