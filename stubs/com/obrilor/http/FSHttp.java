package com.obrilor.http;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the video SDK core's HTTP client (core can't be had): hands on to OkHttp, sends
 * the SDK's user agent, answers through FsTemplateHttpHandler.
 */
public class FSHttp {

    private static FSHttp sDefault;
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private String mUserAgent;

    public static synchronized FSHttp defaultHttpClient() {
        if (sDefault == null) {
            sDefault = new FSHttp();
        }
        return sDefault;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public OkHttpClient client() {
        return mClient;
    }

    private Request.Builder request(HttpUrl url) {
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(mUserAgent)) {
            builder.header("User-Agent", mUserAgent);
        }
        return builder;
    }

    public void get(HttpUrl url, final FsTemplateHttpHandler<?> handler) {
        mClient.newCall(request(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.onFail(-1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        handler.onResponse(r.body().string());
                    } else {
                        handler.onFail(r.code(), r.message());
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
