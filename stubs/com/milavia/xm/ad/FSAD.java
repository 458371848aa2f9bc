package com.milavia.xm.ad;

import android.content.Context;

import com.obrilor.video.logger.FSLogcat;

/**
 * Plain stand-in for the ad service's SDK (an ad service that can't be had): init only notes the
 * ad app id; no ad is ever loaded.
 */
public class FSAD {

    public static void init(Context context, String adAppId) {
        FSLogcat.d("FSAD", "ad service stand-in, app id " + adAppId + ": no ads are shown");
    }
}
