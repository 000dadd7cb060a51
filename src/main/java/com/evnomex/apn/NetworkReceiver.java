/*
 * Watches connectivity broadcasts for ApnManager. Once the mobile network's extra info contains
 * "net", it posts a network-success message and unregisters the manager's receiver. It then clears
 * the manager's field, so a later ensureNetworkApn registers a new receiver.
 */
package com.evnomex.apn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.evnomex.platform.platformLogo;

class NetworkReceiver extends BroadcastReceiver {
    final ApnManager manager;
    NetworkReceiver(ApnManager manager) {
        super();
        this.manager = manager;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);                   
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // 没有移动网络或尚无附加信息时不处理
            if (info != null && info.getExtraInfo() != null
                    && info.getExtraInfo().indexOf("net") > -1) { // 网络成功
                // Checking the manager's field avoids a second unregister when a broadcast arrives
                // after release or after an earlier success.
                if (manager.receiver != null) {
                    Log.e("gamelog", "network is set -------");
                    platformLogo.instance.postMessage(platformLogo.CONFIG_NETWORK_SUCCESS, 0, 0, null);
                    manager.context.unregisterReceiver(manager.receiver);
                    manager.receiver = null;
                }
            }
        }
    }
}
