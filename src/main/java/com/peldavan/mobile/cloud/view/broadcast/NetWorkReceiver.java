/*
 * Turns the system connectivity broadcast into a NetStatusChangedEvent on the default EventBus, so
 * screens learn of network changes by subscribing rather than by registering receivers of their
 * own.
 */
package com.peldavan.mobile.cloud.view.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peldavan.mobile.cloud.view.widget.eventbus.NetStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a NetStatusChangedEvent (Wi-Fi connected, mobile data connected, network type name) on
 * every connectivity change it receives.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives null info, which means both flags are false
        // and the type name is empty. The Wi-Fi and mobile flags need a connected network, so a
        // network that is still connecting reports its type name while both flags stay false.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        boolean isWifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        boolean isMobile = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
        String typeName = info != null ? info.getTypeName() : "";
        EventBus.getDefault().post(new NetStatusChangedEvent(isWifi, isMobile, typeName));
    }
}
