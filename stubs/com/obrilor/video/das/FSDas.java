package com.obrilor.video.das;

import com.obrilor.http.FSHttp;
import com.obrilor.http.FSHttpParams;
import com.obrilor.http.FsTemplateHttpHandler;
import com.obrilor.video.exception.FSDasException;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Stand-in for the video SDK core's data-access service (core can't be had): GET requests to the
 * SDK server with the parameters in the query; answers arrive on the main thread.
 */
public class FSDas {

    private static final FSDas sInstance = new FSDas();

    public static FSDas getInstance() {
        return sInstance;
    }

    public <T> void get(String url, FSHttpParams params, FsTemplateHttpHandler<T> handler) throws FSDasException {
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        if (base == null || handler == null) {
            throw new FSDasException("illegal request: " + url);
        }
        HttpUrl.Builder builder = base.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.mParams.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        FSHttp.defaultHttpClient().get(builder.build(), handler);
    }
}
