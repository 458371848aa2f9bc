package com.obrilor.video.mobile.entity;

import com.obrilor.video.entity.BaseJson;
import com.obrilor.video.entity.FSBaseEntity;

import java.util.List;

/**
 * Stand-in for the video SDK core's register response (core can't be had): the token and the
 * settings the SDK server issues for an auth code.
 */
public class SDKRegisterResponse extends FSBaseEntity {

    public SdkTokenData data;

    public SdkTokenData getData() {
        return data;
    }

    public static class SdkTokenData extends BaseJson {

        public String sdk_token;
        public String uc;
        public String default_play_definition;
        public String default_download_definition;
        public List<String> play_codec_list;
        public List<String> download_codec_list;

        public String getSdk_token() {
            return sdk_token;
        }

        public String getUc() {
            return uc;
        }

        public String getDefault_play_definition() {
            return default_play_definition;
        }

        public String getDefault_download_definition() {
            return default_download_definition;
        }

        public List<String> getPlay_codec_list() {
            return play_codec_list;
        }

        public List<String> getDownload_codec_list() {
            return download_codec_list;
        }
    }
}
