package com.obrilor.video.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the video SDK core's network observer (core can't be had): told the network state
 * when it registers and on every change FSNetMonitor sees.
 */
public abstract class FSNetObserver {

    public abstract void notify(NetAction action);

    public static class NetAction {

        private final boolean mAvailable;
        private final boolean mWifi;

        NetAction(NetworkInfo info) {
            mAvailable = info != null && info.isConnected();
            mWifi = mAvailable && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        /**
         * The active network's state as ConnectivityManager reports it.
         */
        public static NetAction of(Context ctx) {
            ConnectivityManager cm = ctx == null ? null
                    : (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return new NetAction(cm == null ? null : cm.getActiveNetworkInfo());
        }

        public boolean isAvailable() {
            return mAvailable;
        }

        public boolean isWifi() {
            return mWifi;
        }
    }
}
