package com.obrilor.video.mobile.entity;

import com.obrilor.video.entity.BaseJson;

import java.util.List;

/**
 * Stand-in for the video SDK core's play info (core can't be had): the SDK server's answer to a
 * play request, {episode, play_list{mp4_h264:[...]}}.
 */
public class FSMediaPlayInfo extends BaseJson {

    public EpisodeInfo episode;
    public PlayList play_list;

    public EpisodeInfo getEpisode() {
        return episode;
    }

    public PlayList getPlay_list() {
        return play_list;
    }

    public static class EpisodeInfo extends BaseJson {

        public String cm_code;
        public String ce_code;
        public int isvip;

        public String getCm_code() {
            return cm_code;
        }

        public String getCe_code() {
            return ce_code;
        }

        public int getIsvip() {
            return isvip;
        }
    }

    public static class PlayList extends BaseJson {

        public List<FSPlayDetail> mp4_h264;

        public List<FSPlayDetail> getMp4_h264() {
            return mp4_h264;
        }
    }

    public static class FSPlayDetail extends BaseJson {

        public String definition_code;
        public String infohash;
        public long filesize;
        public int downloadable;

        public String getDefinition_code() {
            return definition_code;
        }

        public String getInfohash() {
            return infohash;
        }

        public long getFilesize() {
            return filesize;
        }

        public int getDownloadable() {
            return downloadable;
        }
    }
}
