package com.obrilor.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the video SDK core's HTTP helpers (core can't be had): the main-thread handler
 * that answers are posted through.
 */
public class FsHttpApi {

    private static Handler sMainHandler;

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
