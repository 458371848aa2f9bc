package fsplay.sdk.core;

/**
 * Stand-in for the video SDK core's local-media answer (core can't be had).
 */
public interface PlayRequestCallback {

    /**
     * @param isOfflineDownload true when a completed download is there to play
     * @param url               the local copy's URL, else ""
     */
    void onResult(boolean isOfflineDownload, String url);
}
