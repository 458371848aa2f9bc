package com.obrilor.video.config;

import android.content.Context;
import android.os.Build;

import fsplay.base.common.config.SdkConfig;

/**
 * Stand-in for the video SDK core's request settings (core can't be had): the user agent the SDK
 * sends.
 */
public class FSDasConfig {

    public static String getUserAgent(Context ctx, String platform) {
        return platform + "_sdk/" + SdkConfig.version + " (Android " + Build.VERSION.RELEASE + "; "
                + ctx.getPackageName() + ")";
    }
}
