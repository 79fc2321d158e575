/*
 * Broadcast receiver that turns connectivity broadcasts into a call on the single callback given
 * at construction.
 */
package com.calsalia.baseproject.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络变化广播：注册CONNECTIVITY_ACTION后，每次网络变化回调NetChangeCallback
 */
public class NetChangeReceiver extends BroadcastReceiver {
    private final NetChangeCallback callback;

    public NetChangeReceiver(NetChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action that reaches the receiver is ignored, and a null callback makes every
        // broadcast a no-op.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && callback != null) {
            callback.onNetChangeCallback();
        }
    }

    public interface NetChangeCallback {
        void onNetChangeCallback();
    }
}
