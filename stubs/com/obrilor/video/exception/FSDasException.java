package com.obrilor.video.exception;

/**
 * Stand-in for the video SDK core's data-access exception (core can't be had): a request that
 * can't be sent at all.
 */
public class FSDasException extends Exception {

    public FSDasException(String message) {
        super(message);
    }
}
