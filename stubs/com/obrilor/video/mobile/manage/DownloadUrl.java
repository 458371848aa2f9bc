package com.obrilor.video.mobile.manage;

import android.net.Uri;

import sdk.net.api.config.ApiUrls;

/**
 * Stand-in for the P2P engine's task address (an engine that can't be had): the media's address
 * on the stand-in server, with the file's size in the query.
 */
public class DownloadUrl {

    private Uri.Builder mBuilder;

    public DownloadUrl mediaUrl(String infohash, String ceCode, long fileSize, long length, int index,
                                String torrent, String fileName) {
        mBuilder = Uri.parse(ApiUrls.MEDIA_URL + infohash).buildUpon()
                .appendQueryParameter("size", String.valueOf(fileSize));
        return this;
    }

    public String encode() {
        return mBuilder.build().toString();
    }
}
