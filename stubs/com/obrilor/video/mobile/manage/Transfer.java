package com.obrilor.video.mobile.manage;

/**
 * Plain stand-in for the P2P engine's transfer manager (an engine that can't be had): the media
 * comes over plain HTTP here, so the network the player reports changes nothing.
 */
public class Transfer {

    private static final Transfer sInstance = new Transfer();

    public static Transfer getInstance() {
        return sInstance;
    }

    public void setNetInfo(String ip, TransferConstants.NetWorkType type) {
    }
}
