/*
 * The app's Application class. onCreate stores the instance and sets up the utility library. It
 * then calls privacyServiceInit, which can also be called again later because it is static. That
 * method starts the video SDK only when the agreement flag is stored. The SDK is given a code
 * getter that fetches from the app's server on an io thread and answers on the main thread. The
 * SDK's init result is only logged.
 */
package com.velmeria.boluo;

import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.milavia.xm.FSPlayer;
import com.obrilor.playsdk.callback.ObrilorPlayInitCallback;
import com.obrilor.playsdk.register.IAuthCodeGetter;
import com.velmeria.boluo.constants.AppConstant;
import com.velmeria.boluo.entity.AuthCode;
import com.velmeria.boluo.entity.ResultData;
import com.velmeria.boluo.netservice.VideoService;
import com.velmeria.boluo.utils.Retrofit2Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    /**
     * Set in onCreate; privacyServiceInit passes it to FSPlayer.init, so a call before onCreate
     * would pass null.
     */
    private static MyApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // This must come before privacyServiceInit, because Retrofit2Utils reads its base URL
        // through Utils.getApp().
        Utils.init(this);
        // A user who agreed on an earlier launch gets the SDK started here.
        privacyServiceInit();
    }

    /**
     * Starts the video SDK once the privacy agreement is stored. Its auth code comes from the
     * app's server.
     */
    public static void privacyServiceInit() {
        // Without the stored flag, the SDK is not started at all.
        if (!SPUtils.getInstance().getBoolean("Privacy_agree")) {
            return;
        }
        FSPlayer.init(sInstance, AppConstant.FX_APP_ID, new IAuthCodeGetter() {
            @Override
            public void getAuthCode(AuthCodeCallBack callBack) {
                // Each time the SDK asks, this makes a fresh request to the server.
                Retrofit2Utils.INSTANCE.createByGson(VideoService.class)
                        .getAuthCode("AnZhi", "com.velmeria.ysdq", "20210419", "android")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResultData<AuthCode>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ResultData<AuthCode> result) {
                                // A null response or null data counts as failure, so each emission
                                // ends in exactly one onSuccess or onFail.
                                if (result != null && result.getData() != null) {
                                    callBack.onSuccess(result.getData().getAuthCode());
                                } else {
                                    callBack.onFail();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network and parse errors reach the SDK as the same plain
                                // failure.
                                callBack.onFail();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }, new ObrilorPlayInitCallback() {
            @Override
            public void onSuccess() {
                // The init result is only logged; nothing here retries or tells the user.
                Log.e(TAG, "SDK init onSuccess");
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e(TAG, "SDK init onFail: " + code + " " + msg);
            }
        });
    }
}
