/*
 * Enum singleton that builds one Retrofit on the first createByGson call. The method is
 * synchronized, so concurrent first calls still build only one. Every call returns a new service
 * proxy on that shared instance, with Gson parsing and RxJava2 return types. The base URL comes
 * through Utils.getApp(), so Utils.init must run first.
 */
package com.velmeria.boluo.utils;

import com.blankj.utilcode.util.Utils;
import com.velmeria.boluo.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app's server, whose address is the api_base_url setting.
 */
public enum Retrofit2Utils {
    INSTANCE;

    private Retrofit mRetrofit;

    public synchronized <T> T createByGson(Class<T> service) {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(Utils.getApp().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit.create(service);
    }
}
