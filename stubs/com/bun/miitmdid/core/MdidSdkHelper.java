package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

/**
 * Plain stand-in for the device-id (OAID) service (a device service that can't be had): it
 * answers that the device is not supported, with no id supplier.
 */
public class MdidSdkHelper {

    public static final int NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return NOT_SUPPORTED;
    }
}
