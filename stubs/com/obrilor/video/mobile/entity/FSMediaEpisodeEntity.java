package com.obrilor.video.mobile.entity;

import com.obrilor.video.entity.BaseJson;

/**
 * Stand-in for the video SDK core's episode entity (core can't be had): the definitions an
 * episode is offered in.
 */
public class FSMediaEpisodeEntity extends BaseJson {

    public static class Definition extends BaseJson {

        public String code;
        public long fileSize;

        public Definition(String code, long fileSize) {
            this.code = code;
            this.fileSize = fileSize;
        }

        public String getCode() {
            return code;
        }

        public long getFileSize() {
            return fileSize;
        }
    }
}
