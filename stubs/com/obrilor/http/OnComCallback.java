package com.obrilor.http;

/**
 * Stand-in for the video SDK core's HTTP callback (core can't be had). Both methods run on the
 * main thread.
 */
public interface OnComCallback<T> {

    void onSuccess(T response);

    /**
     * @param errCode the HTTP status, -1 when no answer came, or FSError.ERROR_PARSE_SERVER_RESPONSE
     *                when the answer could not be read
     */
    void onFail(int errCode, String errMsg);
}
