package com.obrilor.video.mobile.manage;

/**
 * Stand-in for the P2P engine's constants (an engine that can't be had).
 */
public class TransferConstants {

    public enum NetWorkType {
        WIFI, MOBILE, OFF_UNKNOWN
    }

    public enum TaskManageKey {

        STARTDOWNLOAD(1), STOPDOWNLOAD(2), DELETETASK(3);

        public final int code;

        TaskManageKey(int code) {
            this.code = code;
        }
    }
}
