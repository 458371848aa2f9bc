package com.obrilor.video.util;

import android.content.Context;

/**
 * Stand-in for the video SDK core's device/app info (core can't be had): what reports name the
 * host app by.
 */
public class FSCompleteDeviceInfo {

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getAPPName(Context ctx) {
        return String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
    }
}
