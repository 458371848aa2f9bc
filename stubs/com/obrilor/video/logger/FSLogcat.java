package com.obrilor.video.logger;

import android.util.Log;

/**
 * Stand-in for the video SDK core's logger (core can't be had): debug lines only when DEBUG is
 * set; errors and the r_v progress lines always.
 */
public class FSLogcat {

    public static boolean DEBUG = false;
    private static final String TAG = "FSPlaySdk";

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void r_v(String msg) {
        Log.v(TAG, msg);
    }
}
