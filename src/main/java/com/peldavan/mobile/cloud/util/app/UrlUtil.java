/*
 * URL-encodes and URL-decodes strings as UTF-8 and checks whether a string contains an http or
 * https scheme.
 */
package com.peldavan.mobile.cloud.util.app;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlUtil {
    /**
     * @Description: URL编码
     * @param str URL串
     * @return 编码后的url
     */
    public static String getStringEncode(String str){
        // A failure, including null input, leaves the result as "". Spaces are encoded as "+".
        String ret = "";
        try {
            ret = URLEncoder.encode(str,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @Description: URL解码
     * @param str URL串
     * @return 解码后的url
     */
    public static String getStringDecode(String str){
        try {
            // Null or empty input is returned as is. A malformed escape such as a lone "%" leaves
            // str undecoded.
            str = TextUtils.isEmpty(str) ? str : URLDecoder.decode(str,"UTF-8");
            LogUtil.i("decode","================"+str);
        } catch (Exception  e) {
            LogUtil.e("decode","decode="+str);
            e.printStackTrace();
        }
        return str ;
    }

    public static boolean isUrl(String str){
        if(TextUtils.isEmpty(str)) return false;
        return str.contains("http://") || str.contains("https://");
    }
}
