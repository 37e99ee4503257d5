/*
 * Checks phone and email input against precompiled patterns; both methods return false for null or
 * empty input before matching.
 */
package com.peldavan.mobile.cloud.util.app;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class Regex {

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 邮箱：名称@域名.后缀 */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean phoneRegex(String phone) {
        // matches() needs the whole string to fit, so spaces or a +86 prefix fail; 13812345678
        // passes and 12812345678 fails on its second digit.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean emailRegex(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
