package com.obrilor.video.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the video SDK core's network monitor (core can't be had): hears each network come
 * and go through ConnectivityManager and tells every observer the state of the active one.
 */
public class FSNetMonitor {

    private static final FSNetMonitor sInstance = new FSNetMonitor();
    private final List<FSNetObserver> mObservers = new CopyOnWriteArrayList<>();
    private Context mContext;

    public static FSNetMonitor getInstance() {
        return sInstance;
    }

    /**
     * Binds the monitor to the application's ConnectivityManager; a new application rebinds it.
     */
    public synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (app == mContext) {
            return;
        }
        mContext = app;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                dispatch();
            }

            @Override
            public void onLost(Network network) {
                dispatch();
            }
        });
    }

    public FSNetObserver.NetAction getCurrentNetAction() {
        return FSNetObserver.NetAction.of(mContext);
    }

    public void addObserver(FSNetObserver observer) {
        mObservers.add(observer);
        observer.notify(getCurrentNetAction());
    }

    public void delObserver(FSNetObserver observer) {
        mObservers.remove(observer);
    }

    private void dispatch() {
        FSNetObserver.NetAction action = getCurrentNetAction();
        for (FSNetObserver observer : mObservers) {
            observer.notify(action);
        }
    }
}
