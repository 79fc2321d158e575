/*
 * Connectivity checks built on the active network reported by ConnectivityManager; a missing
 * service or no active network reads as not connected.
 */
package com.calsalia.easydev.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 是否有可用网络
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前是否是移动网络
     */
    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected mobile network passes; Wi-Fi or no network returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
