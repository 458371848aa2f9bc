package com.obrilor.video.mobile.api;

/**
 * Stand-in for the P2P engine's native bridge (an engine that can't be had; the stand-in engine
 * lives in VendorDownloader.addP2pTask / manageTask). Its failure is a Throwable outside the
 * Exception tree, as callers catch it after Exception.
 */
public class FSNative {

    public static class NativeException extends Throwable {

        public NativeException(String message) {
            super(message);
        }
    }
}
