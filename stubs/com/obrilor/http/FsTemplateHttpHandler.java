package com.obrilor.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obrilor.playsdk.constant.FSError;

/**
 * Stand-in for the video SDK core's typed response handler (core can't be had): parses the body
 * with Gson into the given class and hands the result to the callback on the main thread.
 */
public class FsTemplateHttpHandler<T> {

    private static final Gson GSON = new Gson();
    private final OnComCallback<T> mCallback;
    private final Class<T> mClazz;

    public FsTemplateHttpHandler(OnComCallback<T> callback, Class<T> clazz) {
        mCallback = callback;
        mClazz = clazz;
    }

    void onResponse(String body) {
        final T data;
        try {
            data = GSON.fromJson(body, mClazz);
        } catch (JsonParseException e) {
            onFail(FSError.ERROR_PARSE_SERVER_RESPONSE, e.toString());
            return;
        }
        FsHttpApi.getMainHandler().post(() -> mCallback.onSuccess(data));
    }

    void onFail(final int errCode, final String errMsg) {
        FsHttpApi.getMainHandler().post(() -> mCallback.onFail(errCode, errMsg));
    }
}
