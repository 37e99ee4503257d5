/*
 * Groups unrelated static helpers: a connectivity check, screen size, score formatting, a short
 * toast and a storage-permission check. None of them keeps state, and each works only on the
 * Context or string it is given.
 */
package com.peldavan.mobile.cloud.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.math.BigDecimal;

/**
 * 系统相关工具：网络、屏幕、权限、数字格式
 */
public class SystemUtils {

    /**
     * 是否有可用网络（WIFI 或移动网络任一连接即可）
     *
     * @return true 有网络，false 无网络
     */
    public static boolean checkAllNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Any active, connected network counts, whatever its type.
        return info != null && info.isConnected();
    }

    /**
     * 屏幕尺寸（像素）
     *
     * @return [0] 宽，[1] 高
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 分数格式化：去掉小数末尾的 0，如 "85.0" → "85"，"60.50" → "60.5"
     * 空值或非数字返回 "0"，所以结果总能被 Float.parseFloat 解析
     */
    public static String getNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        try {
            // trim() lets " 85.0 " parse. Input such as "abc" or "8,5" throws
            // NumberFormatException and ends as "0".
            BigDecimal value = new BigDecimal(num.trim());
            // Checked first so every way of writing zero, such as "0.00" or "-0", returns a plain
            // "0".
            if (value.signum() == 0) {
                return "0";
            }
            // toPlainString avoids exponent form: "100.0" strips to 1E+2, which toPlainString
            // prints as "100".
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /** 短提示 */
    public static void Toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 是否已开启存储权限 */
    public static boolean isOpenStorePermission(Context context) {
        // Only checks WRITE_EXTERNAL_STORAGE. It never asks the user for the permission.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
