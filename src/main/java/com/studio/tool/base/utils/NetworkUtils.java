/*
 * Reports connectivity from the ConnectivityManager's active network. Both public methods go
 * through activeNetwork, which returns null when the service is unavailable, and they treat null
 * or a disconnected network as offline.
 */
package com.studio.tool.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * TYPE_NONE when offline, TYPE_WIFI on Wi-Fi, TYPE_MOBILE on any other network.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting counts as TYPE_NONE.
        if (info == null || !info.isConnected()) return TYPE_NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}
