/*
 * Tells whether the active network is connected over Wi-Fi, using the given ConnectivityManager or
 * else the context's system service.
 */
package com.bellevex.jpktapp.activitys;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtil {

    /** connectivityManager may be null; it is then taken from the context. */
    public static boolean isWifiConnected(Context context, ConnectivityManager connectivityManager) {
        ConnectivityManager cm = connectivityManager != null ? connectivityManager
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, when the network is not yet connected, or
        // when the active network is of another type such as mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
