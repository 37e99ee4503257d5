/*
 * Wraps text in an HTML font tag whose color is the low 24 bits of the ARGB value; %06X zero-pads,
 * so 0xFF0000FF becomes #0000FF rather than #FF.
 */
package com.peldavan.mobile.cloud.util.app;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 给文字加 html 字体颜色，如 getStringHtmlFont("张三", 0xFF3399FF) → &lt;font color='#3399FF'&gt;张三&lt;/font&gt;
     *
     * @param color ARGB 颜色值（透明度被忽略）
     */
    public static String getStringHtmlFont(String text, int color) {
        return "<font color='" + String.format("#%06X", 0xFFFFFF & color) + "'>" + text + "</font>";
    }
}
