package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Plain stand-in for the device-id (OAID) service's loader (a device service that can't be had):
 * there is nothing to load.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
