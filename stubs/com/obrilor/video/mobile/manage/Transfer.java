package com.obrilor.video.mobile.manage;

/**
 * Plain stand-in for the P2P engine's transfer manager (an engine that can't be had): it only
 * keeps the network the player last reported.
 */
public class Transfer {

    private static final Transfer sInstance = new Transfer();
    public String mIp = "0.0.0.0";
    public TransferConstants.NetWorkType mNetType = TransferConstants.NetWorkType.OFF_UNKNOWN;

    public static Transfer getInstance() {
        return sInstance;
    }

    public void setNetInfo(String ip, TransferConstants.NetWorkType type) {
        mIp = ip;
        mNetType = type;
    }
}
