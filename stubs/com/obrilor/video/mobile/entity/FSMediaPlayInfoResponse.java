package com.obrilor.video.mobile.entity;

import com.obrilor.video.entity.FSBaseEntity;

/**
 * Stand-in for the video SDK core's play-info response (core can't be had).
 */
public class FSMediaPlayInfoResponse extends FSBaseEntity {

    public FSMediaPlayInfo data;

    public FSMediaPlayInfo getData() {
        return data;
    }
}
