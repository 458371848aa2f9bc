package com.obrilor.video.mobile.api;

/**
 * Stand-in for the P2P engine's answers (an engine that can't be had).
 */
public class FSNativeResponse {

    /**
     * Answer to adding a task: error_code 0 added, 1 already there; play_url is the local file
     * once complete, else the stream.
     */
    public static class ResponseTask {

        public String infohash;
        public String file_name;
        public int error_code;
        public String play_url;

        public ResponseTask(String infohash, String fileName, int errorCode, String playUrl) {
            this.infohash = infohash;
            this.file_name = fileName;
            this.error_code = errorCode;
            this.play_url = playUrl;
        }

        public String getInfohash() {
            return infohash;
        }

        public String getFile_name() {
            return file_name;
        }

        public int getError_code() {
            return error_code;
        }

        public String getPlay_url() {
            return play_url;
        }
    }
}
