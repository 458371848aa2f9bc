package com.obrilor.http;

/**
 * Stand-in for the video SDK core's HTTP callback (core can't be had). Both methods run on the
 * main thread.
 */
public interface OnComCallback<T> {

    void onSuccess(T response);

    /**
     * @param errCode the HTTP status, or -1 when no answer came
     */
    void onFail(int errCode, String errMsg);
}
