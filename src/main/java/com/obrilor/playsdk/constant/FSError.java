/*
 * Error codes and an error value object for the play SDK, with codes grouped by range: 10000s for
 * playback, media and P2P requests, 20000s for registration and token, 30000s for download, and a
 * few HTTP-style statuses. An instance carries an HTTP code, an error code and a message; the HTTP
 * code stays 200 unless the three-argument constructor is used.
 */
package com.obrilor.playsdk.constant;

public class FSError {

    public static int ERROR_UNKNOWN = 10000;

    public static int ERROR_PARAMETER = 10001;

    public static int ERROR_REQUEST_MEDIA_INFO = 10002;

    public static int ERROR_REQUEST_VIDEO_INFO = 10003;

    public static int ERROR_REQUEST_CPC_MEDIA_INFO = 10004;

    public static int ERROR_SERVER_RESPONSE = 10005;

    public static int ERROR_P2P_CALLBACK_DATA = 10006;

    public static int ERROR_PLAY_VIDEO = 10007;

    public static int ERROR_PARSE_SERVER_RESPONSE = 10008;

    public static int ERROR_START_P2P_TASK = 10009;

    public static int ERROR_TOKEN_NULL = 10010;

    public static int ERROR_AD_CONTAINER_NULL = 10011;

    public static int ERROR_UID_NULL = 10012;

    public static int ERROR_REGISTER_RESPONSE = 20000;

    public static int ERROR_REQUEST_TOKEN_EXCEPTION = 20001;

    public static int ERROR_REQUEST_TOKEN_FAIL = 20002;

    public static int ERROR_AUTH_CODE_GETTER_NULL = 20003;

    public static int ERROR_AUTH_CODE_NULL = 20004;

    public static int ERROR_CAN_NOT_DOWNLOAD = 30000;

    public static int ERROR_NO_TRY_RESOURCE_EXIT = 30001;

    public static int ERR_UNAUTHORIZED = 401;

    public static int ERR_ACCESS_TOKEN = 1801;

    public static int ERR_MEDIA_NOT_FOUND = 404;

    public static int ERR_MEDIA_NOT_FOUND_405 = 405;

    public static int SUCCESS = 0;

    /**
     * Defaults to 200, so errors built with the two-argument constructor report a successful HTTP
     * status.
     */
    public int httpCode = 200;

    /**
     * Stays -1 only if a subclass skips both constructors, because each of them assigns it.
     */
    public int errorCode = -1;
    public String errorMessage = "";

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getHttpCode() {
        return httpCode;
    }

    /**
     * Leaves httpCode at its default of 200.
     */
    public FSError(int errorCode, String errorMessage) {
        super();
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public FSError(int httpCode, int errorCode, String errorMessage) {
        super();
        this.httpCode = httpCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Leaves out httpCode, so two errors that differ only in HTTP status print the same text.
     */
    @Override
    public String toString() {
        return "FSError [errorCode=" + errorCode + ", errorMessage=" + errorMessage + "]";
    }

}
