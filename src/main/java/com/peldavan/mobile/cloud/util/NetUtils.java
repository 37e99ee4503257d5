/*
 * Reports the type of the active connected network. It returns -1 when there is no connectivity
 * service, no active network, or a network that is not connected.
 */
package com.peldavan.mobile.cloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型工具
 */
public class NetUtils {

    /**
     * 当前连接的网络类型
     *
     * @return ConnectivityManager.TYPE_WIFI、TYPE_MOBILE 等；无连接时返回 -1
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // TYPE_MOBILE is 0, so callers must compare with -1, not 0, to detect that there is no
        // connection.
        return info.getType();
    }
}
