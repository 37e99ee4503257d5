/*
 * Thin static readers of android.os.Build fields: the brand, the model and the user-visible
 * release string, each returned exactly as the platform reports it.
 */
package com.peldavan.mobile.cloud.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfoUtils {

    /** 手机厂商，如 Xiaomi */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 手机型号，如 MI 8 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 系统版本，如 9 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
