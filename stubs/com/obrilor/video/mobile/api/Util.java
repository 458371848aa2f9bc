package com.obrilor.video.mobile.api;

import android.os.Environment;
import android.os.StatFs;

/**
 * Stand-in for the P2P engine's helpers (an engine that can't be had).
 */
public class Util {

    /**
     * Free bytes on the data partition.
     */
    public static long getAvailableMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}
