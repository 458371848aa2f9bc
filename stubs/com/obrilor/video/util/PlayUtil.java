package com.obrilor.video.util;

import com.obrilor.video.entity.FSBaseEntity;
import com.obrilor.video.mobile.entity.FSMediaPlayInfo;

/**
 * Stand-in for the video SDK core's play helpers (core can't be had).
 */
public class PlayUtil {

    /**
     * The H.264 stream of a definition, or null.
     */
    public static FSMediaPlayInfo.FSPlayDetail getH264Play(FSBaseEntity.PlayV6 play) {
        return play == null ? null : play.mp4_h264;
    }
}
