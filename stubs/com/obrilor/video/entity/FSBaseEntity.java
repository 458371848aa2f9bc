package com.obrilor.video.entity;

import com.obrilor.video.mobile.entity.FSMediaPlayInfo;

/**
 * Stand-in for the video SDK core's response base (core can't be had): the SDK server's
 * {retcode, retmsg} envelope, retcode "200" meaning success.
 */
public class FSBaseEntity extends BaseJson {

    public String retcode;
    public String retmsg;

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    /**
     * One definition's playable streams, by codec.
     */
    public static class PlayV6 extends BaseJson {

        public String code;
        public FSMediaPlayInfo.FSPlayDetail mp4_h264;

        public String getCode() {
            return code;
        }
    }
}
