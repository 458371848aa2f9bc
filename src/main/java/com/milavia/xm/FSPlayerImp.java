/*
 * Drives one player's life: a play request is validated and reported, checked against a local
 * offline download through MediaHelper, then served from a preloaded URL or resolved by
 * VideoGetter, and the host's FSCallback receives definitions, a URL or an FSError. VideoGetter
 * answers through onRecievePlayURL and onFailPlayURL, which drop answers whose info hash no longer
 * matches and let PreLoadHandler claim URLs fetched by preRequestPlayUrl. Ad methods hand off to
 * AdManager, and the pre-roll overloads start the play request only when the ad ends or fails to
 * show. The current request, its start time and the mIsReported and mIsPrepare flags are shared by
 * the request, callback and player-event methods, so each request yields at most one reportFull
 * outcome. Network resolution fails with ERROR_TOKEN_NULL while ObrilorConstants.SDK_TOKEN is
 * empty, and release() sends the end report, drops the callback and unregisters the network
 * observer.
 */
package com.milavia.xm;

import fsplay.base.common.config.SdkConfig;
import fsplay.base.common.report.PlayReporter;
import fsplay.sdk.core.MediaHelper;
import fsplay.sdk.core.PlayRequestCallback;
import fsplay.sdk.core.PreLoadHandler;
import fsplay.sdk.core.SdkInitializer;
import fsplay.sdk.core.VideoGetter;
import fsplay.sdk.core.ad.AdManager;
import fsplay.sdk.core.remote.RemotePlayer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bun.miitmdid.core.JLibrary;
import com.milavia.xm.ad.ADConstant;
import com.milavia.xm.ad.FunAdLoadListener;
import com.obrilor.http.FSHttp;
import com.obrilor.playsdk.callback.ObrilorPlayInitCallback;
import com.obrilor.playsdk.constant.FSError;
import com.obrilor.playsdk.constant.ObrilorConstants;
import com.obrilor.playsdk.register.IAuthCodeGetter;
import com.obrilor.playsdk.util.FSDevicesTools;
import com.obrilor.video.config.FSDasConfig;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.mobile.entity.FSMediaPlayInfo;
import com.obrilor.video.mobile.entity.FSMediaPlayInfoResponse;
import com.obrilor.video.mobile.manage.Transfer;
import com.obrilor.video.mobile.manage.TransferConstants;
import com.obrilor.video.net.FSNetMonitor;
import com.obrilor.video.net.FSNetObserver;
import com.obrilor.video.util.FSCompleteDeviceInfo;
import com.obrilor.video.util.FSDevice;

import lombok.SneakyThrows;

/**
 * 播放器控制类
 */

public class FSPlayerImp implements FSIVideoPlayer, VideoGetter.PlayUrlListener {

    public final String TAG = "FSPlayerImp";
    /**
     * Separate log tag used only by the failure-report log lines in onRecievePlayURL and
     * onMediaPlayerError.
     */
    public final String TAGRP = "FSPlayerImpR";
    /**
     * Host context from the constructor; read for the user agent, the Wi-Fi IP lookup, the local
     * media lookup and the package and app names sent in reports.
     */
    public Context mCtx;
    //回调
    public FSCallback mCallback;
    //视频播放是否已准备好
    public boolean mIsPrepare = false;
    //播放器
    public RemotePlayer mRemotePlayer;
    //上报数据
    public PlayReporter.ReportData mRepData = new PlayReporter.ReportData();
    /**
     * Kept in a field so that release() can pass the same instance to delObserver that the
     * constructor registered.
     */
    public FSNetObserver mFSNetObserver;

    /**
     * Resolves play URLs and holds the episode info, definition lists, info hashes, play keys and
     * source type that every report method reads back.
     */
    public VideoGetter mVideoGetter = new VideoGetter();

    /**
     * Only read by loadPreMediaAd; it stays null unless setHostActivityContext was called first.
     */
    public Activity mHostActivity;

    /**
     * One-shot guard for reportFull: reset by requestAndPrepare and preRequestPlayUrl, set by
     * whichever of the URL-delivery failure, onFailPlayURL, onMediaPlayerError or
     * onMediaPlayerPrepared reports first.
     */
    public boolean mIsReported = false;

    public static final String TIME_TAG = "PlayTimeTAG:";
    /**
     * Starts as a fresh object, so report paths that run before any request still read a non-null
     * request; replaced only by a request that passes validation.
     */
    public FSVideoReqData mFsVideoReqData = new FSVideoReqData();

    /**
     * Links preRequestPlayUrl with requestAndPrepare: a URL fetched ahead of time is handed over,
     * and the handler is cleared once a real request has used or skipped it.
     */
    public PreLoadHandler mPreLoadHandler = new PreLoadHandler();

    /**
     * Only read by the network observer; when false, a Wi-Fi link is announced to Transfer under
     * the MOBILE type while still passing the Wi-Fi IP.
     */
    public boolean isAlowP2P = true;

    public FSMediaPlayInfoResponse mFsMediaPlayInfoResponse;

    /**
     * @param ctx The context of host component (Activity or service for example).
     */
    @SneakyThrows
    public FSPlayerImp(Context ctx, FSCallback call) {
        // Both arguments are required; @SneakyThrows lets the checked Exception leave the
        // constructor without a throws clause, so a null argument surfaces to the caller as an
        // exception.
        if (ctx == null)
            throw new Exception("param ctx must not be null");
        if (call == null)
            throw new Exception("param call must not be null");

        // The result only picks which debug line is logged; Activity and non-Activity contexts are
        // handled the same.
        boolean isActivity = Activity.class.isInstance(ctx);
        if (isActivity) {
            FSLogcat.d(TAG, "Activity.class.isInstance(ctx) return true");
        } else {
            FSLogcat.d(TAG, "Activity.class.isInstance(ctx) return false");
        }

        // release() compares this player's playing hash with VideoGetter's current media to decide
        // whether VideoGetter is released.
        mRemotePlayer = new RemotePlayer(ctx);

        mCtx = ctx;
        mCallback = call;

        //检测网络状态
        mFSNetObserver = new FSNetObserver() {
            @Override
            public void notify(FSNetObserver.NetAction action) {
                if (action.isAvailable()) {
                    if (action.isWifi()) {
                        //利用系统api获取本机Ip
                        String wifiIP = FSDevice.Wifi.getIPAddress(mCtx);
                        if (!isAlowP2P) {
                            Transfer.getInstance().setNetInfo(wifiIP, TransferConstants.NetWorkType.MOBILE);
                        } else {
                            Transfer.getInstance().setNetInfo(wifiIP, TransferConstants.NetWorkType.WIFI);
                        }

                    } else {
                        //暂时用网络端口获取Ip
                        String mobileIP = FSDevice.Network.getIPAddress();
                        Transfer.getInstance().setNetInfo(mobileIP, TransferConstants.NetWorkType.MOBILE);
                    }
                } else {
                    Transfer.getInstance().setNetInfo("0.0.0.0", TransferConstants.NetWorkType.OFF_UNKNOWN);
                }
            }
        };
        // mCtx is assigned above this line, and the observer reads it for the Wi-Fi IP lookup
        // whenever it fires.
        FSNetMonitor.getInstance().addObserver(mFSNetObserver);
    }

    /**
     * Static and shared by all instances; stays null until appIdsUpdater receives an id after
     * init() has requested it.
     */
    public static String OAID;
    public static String getOAID() {
        return OAID;
    }



    /**
     * Passed to FSDevicesTools in init(); each id it is given overwrites the static OAID.
     */
    public static FSDevicesTools.IdsCallback appIdsUpdater = new FSDevicesTools.IdsCallback() {
        @Override
        public void OnIdsAvalid(String ids) {
            OAID = ids;
        }
    };


    /**
     * SDK 初始化
     * @param context 上下文
     * @param _appID 应用ID  ， 内部标注统计的ID
     * @param callback 初始化回调
     */
    public static void init(Context context, String _appID, IAuthCodeGetter codeGetter, ObrilorPlayInitCallback callback) {
        // The app id is stored twice before SdkInitializer runs: raw in APP_ID and prefixed in
        // APP_TYPE_FOR_TRANSFER, so id 123 gives aphone_sdk_123.
        FSLogcat.r_v("SDK Init version:" + SdkConfig.version);

        // 应用APPID 保存
        ObrilorConstants.APP_TYPE_FOR_TRANSFER = "aphone_sdk_" + _appID;
        ObrilorConstants.APP_ID = _appID;
        SdkInitializer.init(context, _appID, codeGetter, callback);

        // 初始化OAID获取库
        try {
            // A failure here is only printed; init still goes on to build FSDevicesTools and
            // request the id.
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置oaid回调
        FSDevicesTools fsDevicesTools = new FSDevicesTools(appIdsUpdater);
        // 获得oaid值
        fsDevicesTools.requestOaid(context);
    }

    @Override
    public void setHostActivityContext(Activity activity) {
        mHostActivity = activity;
    }

    /**
     * 设置是否开启debug 模式
     * @param isDebug 是否开启调试模式
     */
    @Override
    public void setDebug(boolean isDebug) {
        // Static flag, so switching debug on any instance affects logging everywhere.
        FSLogcat.DEBUG = isDebug;
    }

    @Override
    public synchronized void requestAndPrepare(FSVideoReqData fsVideoReqData) {
        // The uid check runs before any report or ad-view change, so a null uid fails with
        // ERROR_UID_NULL, sends no request report and leaves a visible ad view shown.
        if (fsVideoReqData.getUid() == null) {
            FSLogcat.e(TAG, "uid为空，请传入");
            if (mCallback != null) {
                mCallback.onFailed(new FSError(FSError.ERROR_UID_NULL, "Uid is null"));
            }
            return;
        }

        // Short videos report type 2 with only the ce code in the last slot; long videos report
        // type 1 with cm and ce codes, and this report goes out before those codes are checked, so
        // a long-video request missing either is reported and then fails with ERROR_PARAMETER.
        if (fsVideoReqData.isShortVideo()) { //短视频
            PlayReporter.reportRequest("", "", 2, fsVideoReqData.getCeCode());
        } else {
            PlayReporter.reportRequest(fsVideoReqData.getCmCode(), fsVideoReqData.getCeCode(), 1, "");
            if (TextUtils.isEmpty(fsVideoReqData.getCmCode())) {
                if (mCallback != null) {
                    mCallback.onFailed(new FSError(FSError.ERROR_PARAMETER, "cm_code can not be null"));
                }
                return;
            }

            if (TextUtils.isEmpty(fsVideoReqData.getCeCode())) {
                //ce_code可能为空
                if (mCallback != null) {
                    mCallback.onFailed(new FSError(FSError.ERROR_PARAMETER, "ce_code can not be null"));
                }
                return;
            }
        }

        FSLogcat.d(TAG, "[requestAndPrepare] fsVideoReqData = " + fsVideoReqData.toString());

        // A visible ad view is hidden before playback is requested, which also covers the pre-roll
        // path when the ad ends.
        if (AdManager.getAdView() != null && AdManager.getAdView().getVisibility() == View.VISIBLE) {
            AdManager.getAdView().setVisibility(View.GONE);
        }
        // Sets the user agent on the shared default HTTP client on every request, ahead of any
        // network call below.
        FSHttp.defaultHttpClient().setUserAgent(FSDasConfig.getUserAgent(mCtx, "aphone"));
        // Only a valid request replaces mFsVideoReqData and resets mIsPrepare, mIsReported and the
        // start time; an invalid one leaves the previous request's state untouched and fails with
        // ERROR_PARAMETER.
        if (FSVideoReqData.isValid(fsVideoReqData)) {
            mFsVideoReqData = fsVideoReqData;
            mIsPrepare = false;
            mIsReported = false;

            // Baseline for the elapsed time sent by reportFull and reportPlayEnd, so it is
            // measured from this request rather than from playback start.
            mRepData.startTime = System.currentTimeMillis();
            //request local service.
            MediaHelper.requestMedia(mCtx, mFsVideoReqData.getCeCode(), mFsVideoReqData.getSelectedDefinition().mDefinition, new PlayRequestCallback() {
                @Override
                public void onResult(boolean isOfflineDownload, String downloadingUrl) {
                    // An offline download found by MediaHelper goes straight to onReceiveUrl, with
                    // no token check, no preload handling, no definitions callback and no outcome
                    // report from this path.
                    if (isOfflineDownload) {
                        FSLogcat.r_v("SDK request play media and isOfflineDownload is true");
                        if (mCallback != null) {
                            mCallback.onReceiveUrl(downloadingUrl);
                        }
                    } else {
                        FSLogcat.r_v("SDK request play media and  isOfflineDownload is false");
                        //还未初始化SDK
                        if (TextUtils.isEmpty(ObrilorConstants.SDK_TOKEN)) {
                            if (mCallback != null) {
                                mCallback.onFailed(new FSError(FSError.ERROR_TOKEN_NULL, "Token is null ：SDK init incomplete or SDK init Failed !"));
                            }
                            return;
                        }
                        // Three outcomes: a URL already preloaded for this request is delivered
                        // directly; a preload still in flight ends this call without a new
                        // request; otherwise VideoGetter resolves the URL afresh.
                        if (mPreLoadHandler.tryPreLoaded(mFsVideoReqData)) {
                            String codeKey = mFsVideoReqData.getCeCode();
                            if (mCallback != null && !mFsVideoReqData.isShortVideo()) {
                                // Here definitions are looked up by ce code, whereas
                                // onRecievePlayURL looks them up by the unique id VideoGetter
                                // reports; short videos never get onDefinition.
                                mCallback.onDefinition(DefinitionUtils.convertDefinitionList(mVideoGetter.getDefinitionList(codeKey)),
                                        new Definition(mVideoGetter.getDefinitionName(codeKey)));
                            }
                            if (mCallback != null) {
                                mCallback.onReceiveUrl(mPreLoadHandler.getPreLoadedUrl());
                            }
                            // The handler is cleared on every branch after the token check, so one
                            // preload serves at most one play request.
                            mPreLoadHandler.clear();
                            return;
                        } else if (mPreLoadHandler.tryPreLoading(mFsVideoReqData)) {
                            // preload 正在进行
                            mPreLoadHandler.clear();
                            return;
                        }
                        mPreLoadHandler.clear();
                        try {
                            // requestPlayUrl registers this object as the listener and
                            // startRequest then starts it, so the result arrives in
                            // onRecievePlayURL or onFailPlayURL; preRequestPlayUrl calls only the
                            // first of the two.
                            mVideoGetter.requestPlayUrl(mFsVideoReqData, FSPlayerImp.this);
                            mVideoGetter.startRequest(mCtx);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mCallback != null) {
                                mCallback.onFailed(new FSError(FSError.ERROR_UNKNOWN, "Request media path failed. Maybe param of request network is illegal . Method requestMediaPath() thorw excepiton :" + e.toString()));
                            }
                        }
                    }
                }
            });

        } else {
            if (mCallback != null) {
                mCallback.onFailed(new FSError(FSError.ERROR_PARAMETER, "FSVideoReqData is null or values in FSVideoReqData is null"));
            }
        }

    }

    @Override
    public synchronized void requestAndPrepare(FSVideoReqData fsVideoReqData, FrameLayout fsAdLayout) {
        // With ads enabled the play request is deferred to the ad callbacks; if starting the ad
        // throws, the request is made directly so playback is not lost, and with ads disabled this
        // is the one-argument call.
        if (ADConstant.IS_NEED_AD) {
            try {
                loadPreMediaAd(fsAdLayout, fsVideoReqData, null);
            } catch (Exception e) {
                e.printStackTrace();
                FSLogcat.e("[FSPlayerImp][requestAndPrepare]load ad Exception:" + e.toString());
                requestAndPrepare(fsVideoReqData);
            } catch (Throwable e) {
                e.printStackTrace();
                FSLogcat.e("[FSPlayerImp][requestAndPrepare]load ad Throwable:" + e.toString());
                requestAndPrepare(fsVideoReqData);
            }
        } else {
            requestAndPrepare(fsVideoReqData);
        }

    }

    @Override
    public void requestAndPrepare(FSVideoReqData fsVideoReqData, FrameLayout fsAdLayout, FunAdLoadListener listener) {
        if (ADConstant.IS_NEED_AD) {
            try {
                loadPreMediaAd(fsAdLayout, fsVideoReqData, listener);
            } catch (Exception e) {
                e.printStackTrace();
                FSLogcat.e("[FSPlayerImp][requestAndPrepare]load ad Exception:" + e.toString());
                requestAndPrepare(fsVideoReqData);
            } catch (Throwable e) {
                e.printStackTrace();
                FSLogcat.e("[FSPlayerImp][requestAndPrepare]load ad Throwable:" + e.toString());
                requestAndPrepare(fsVideoReqData);
            }
        } else {
            requestAndPrepare(fsVideoReqData);
        }
    }

    /**
     * The play request is started from onAdEnd or from onAdShow(false); mHostActivity is passed as
     * it stands, so it should be set before a pre-roll is requested.
     */
    private void loadPreMediaAd(FrameLayout fsAdLayout, final FSVideoReqData fsVideoReqData, final FunAdLoadListener listener) {
        AdManager.showPreMediaAd(mHostActivity, mCtx, fsAdLayout, fsVideoReqData.getCeCode(), new FunAdLoadListener() {
            @Override
            public void onAdStart() {
                if (listener != null) {
                    listener.onAdStart();
                }
            }

            @Override
            public void onAdEnd() {
                // The play request is issued before the host's onAdEnd runs, so the host hears of
                // the ad ending only after resolution has begun.
                FSPlayerImp.this.requestAndPrepare(fsVideoReqData);
                if (listener != null) {
                    listener.onAdEnd();
                }
                // uid 为空时 requestAndPrepare 不会隐藏广告视图
                if (fsVideoReqData.getUid() == null && AdManager.getAdView() != null
                        && AdManager.getAdView().getVisibility() == View.VISIBLE) {
                    AdManager.getAdView().setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdShow(boolean isShow) {
                // When the ad does not show, playback is requested at once; when it shows, the
                // request waits for onAdEnd.
                if (!isShow) {
                    FSPlayerImp.this.requestAndPrepare(fsVideoReqData);
                }
                if (listener != null) {
                    listener.onAdShow(isShow);
                }
            }
        });
    }

    @Override
    public void showPlayPreparedAd(Activity activity, FunAdLoadListener listener) {
        FSLogcat.d(TAG, "[showPlayPreparedAd]");
        // No ad is loaded: the listener is told at once that nothing showed, so it must not be
        // null.
        listener.onAdShow(false);
    }

    @Override
    public void preRequestPlayUrl(FSVideoReqData fsVideoReqData) {
        FSHttp.defaultHttpClient().setUserAgent(FSDasConfig.getUserAgent(mCtx, "aphone"));
        if (FSVideoReqData.isValid(fsVideoReqData)) {
            // The cm code check applies to long videos only and runs after validation, after the
            // user agent has already been set.
            if (!fsVideoReqData.isShortVideo() && TextUtils.isEmpty(fsVideoReqData.getCmCode())) {
                if (mCallback != null) {
                    mCallback.onFailed(new FSError(FSError.ERROR_PARAMETER, "cm_code can not be null"));
                }
                return;
            }
            // These fields are shared with requestAndPrepare, so a preload overwrites the current
            // request, reopens the report guard and restarts the elapsed-time baseline.
            mFsVideoReqData = fsVideoReqData;
            mIsReported = false;
            mRepData.startTime = System.currentTimeMillis();
            MediaHelper.requestMedia(mCtx, mFsVideoReqData.getCeCode(), mFsVideoReqData.getSelectedDefinition().mDefinition, new PlayRequestCallback() {
                @Override
                public void onResult(boolean isOfflineDownload, String downloadingUrl) {
                    if (isOfflineDownload) {
                        // 预加载暂不支持本地播放
                        return;
                    }
                    FSLogcat.r_v("SDK request play media and  isOfflineDownload is false");
                    //还未初始化SDK
                    if (TextUtils.isEmpty(ObrilorConstants.SDK_TOKEN)) {
                        if (mCallback != null) {
                            mCallback.onFailed(new FSError(FSError.ERROR_TOKEN_NULL, "Token is null ：SDK init incomplete or SDK init Failed !"));
                        }
                        return;
                    }
                    // PreLoadHandler decides whether this request needs fetching; a false answer
                    // returns without calling back.
                    if (!mPreLoadHandler.shouldRequest(mFsVideoReqData)) {
                        return;
                    }
                    try {
                        mVideoGetter.requestPlayUrl(mFsVideoReqData, FSPlayerImp.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mCallback != null) {
                            mCallback.onFailed(new FSError(FSError.ERROR_UNKNOWN, "Request media path failed. Maybe param of request network is illegal . Method requestMediaPath() thorw excepiton :" + e.toString()));
                        }
                    }
                }
            });

        } else {
            if (mCallback != null) {
                mCallback.onFailed(new FSError(FSError.ERROR_PARAMETER, "FSVideoReqData is null or values in FSVideoReqData is null"));
            }
        }
    }

    @Override
    public void showPlayPauseAd(Activity activity) {
        FSLogcat.d(TAG, "[showPlayPauseAd]");
        try {
            // Uses the episode info of the last resolved media; ad errors of any kind are only
            // logged and never reach the host.
            AdManager.showPauseAd(activity, mVideoGetter.getEpisodeInfo(), ADConstant.PLAY_PAUSE_AD_ID, null);
        } catch (Exception e) {
            FSLogcat.e("[FSPlayerImp][showPlayPauseAd]load ad exception:" + e.toString());
        } catch (Throwable e) {
            FSLogcat.e("[FSPlayerImp][showPlayPauseAd]load ad throwable:" + e.toString());
        }
    }

    @Override
    public void showPlayPauseAd(Activity activity, FunAdLoadListener listener) {
        FSLogcat.d(TAG, "[showPlayPauseAd]");
        try {
            AdManager.showPauseAd(activity, mVideoGetter.getEpisodeInfo(), ADConstant.PLAY_PAUSE_AD_ID, listener);
        } catch (Exception e) {
            FSLogcat.e("[FSPlayerImp][showPlayPauseAd]load ad exception:" + e.toString());
        } catch (Throwable e) {
            FSLogcat.e("[FSPlayerImp][showPlayPauseAd]load ad throwable:" + e.toString());
        }
    }

    /**
     * Wall-clock milliseconds of the last mid-roll attempt; the initial 0 lets the first check
     * pass the cooldown.
     */
    public long loadPlayMiddleAdTime = 0;
    @Override
    public void showPlayMiddleAd(Activity activity, int currentTime, FunAdLoadListener listener) {
        FSLogcat.d(TAG, "[showPlayMiddleAd] currentPlayTime = " + currentTime);
        // A missing VideoGetter yields null episode info, which is handed to AdManager unchanged.
        FSMediaPlayInfo.EpisodeInfo episodeInfo = mVideoGetter != null ? mVideoGetter.getEpisodeInfo(): null;
        //上次播放的间隔相距 5分钟 才能播放
        boolean canPlay =  (System.currentTimeMillis() - loadPlayMiddleAdTime) > (5 * 60 * 1000);
        try {
            // currentTime is taken in seconds with open windows 540 to 660, 1140 to 1260 and 1740
            // to 1860 plus a 300000 ms cooldown: at 600 with the last attempt six minutes ago the
            // 10-minute ad is shown, while exactly 540, or a repeat call within five minutes,
            // shows nothing.
            if (canPlay && currentTime > 9 * 60  && currentTime < 11 * 60 ) { //10分钟左右 ， 两分钟范围内
                // The time is stamped before showMiddleAd, so a call that throws still starts the
                // cooldown.
                loadPlayMiddleAdTime = System.currentTimeMillis();
                AdManager.showMiddleAd(activity, ADConstant.PLAY_MID_10_AD_ID, episodeInfo, listener);
            } else if (canPlay && currentTime > 19 * 60  && currentTime < 21 * 60 ) { //20分钟左右 ， 两分钟范围内
                loadPlayMiddleAdTime = System.currentTimeMillis();
                AdManager.showMiddleAd(activity, ADConstant.PLAY_MID_20_AD_ID, episodeInfo, listener);
            } else if (canPlay && currentTime > 29 * 60  && currentTime < 31 * 60 ) { //30分钟左右 ， 两分钟范围内
                loadPlayMiddleAdTime = System.currentTimeMillis();
                AdManager.showMiddleAd(activity, ADConstant.PLAY_MID_30_AD_ID, episodeInfo, listener);
            }
        } catch (Exception e) {
            FSLogcat.e("[FSPlayerImp][showPlayMiddleAd]load ad exception:" + e.toString());
        } catch (Throwable e) {
            FSLogcat.e("[FSPlayerImp][showPlayMiddleAd]load ad throwable:" + e.toString());
        }
    }

    @Override
    public void showPlayCompleteAd(Activity activity, FunAdLoadListener listener) {
        FSLogcat.d(TAG, "[showPlayCompleteAd]");
        FSMediaPlayInfo.EpisodeInfo episodeInfo = mVideoGetter != null ? mVideoGetter.getEpisodeInfo(): null;
        try {
            // Ad failures are logged only, so the end report below is sent whatever the ad does.
            AdManager.showAd(activity, ADConstant.PLAY_COMPLETE_AD_ID, episodeInfo, listener);
        } catch (Exception e) {
            FSLogcat.e("[FSPlayerImp][showPlayCompleteAd]load ad exception:" + e.toString());
        } catch (Throwable e) {
            FSLogcat.e("[FSPlayerImp][showPlayCompleteAd]load ad throwable:" + e.toString());
        }

        // The completion ad path also closes the playback report, using the start time of the
        // current request.
        playEndReport();
    }

    @Override
    public void showPlayTryEndAd(Activity activity, FunAdLoadListener listener) {
        FSLogcat.d(TAG, "[showPlayTryEndAd]");
        FSMediaPlayInfo.EpisodeInfo episodeInfo = mVideoGetter != null ? mVideoGetter.getEpisodeInfo(): null;
        try {
            // Unlike the completion ad, the try-end ad sends no end report.
            AdManager.showAd(activity, ADConstant.PLAY_TRY_END_AD_ID, episodeInfo, listener);
        } catch (Exception e) {
            FSLogcat.e("[FSPlayerImp][showPlayTryEndAd]load ad exception:" + e.toString());
        } catch (Throwable e) {
            FSLogcat.e("[FSPlayerImp][showPlayTryEndAd]load ad throwable:" + e.toString());
        }
    }

    @Override
    public synchronized void onActivityPause() {
        FSLogcat.d(TAG, "[onActivityPause]");
        if (AdManager.getAdController() != null) {
            // The pause goes to the ad controller first and then to VideoGetter; onActivityResume
            // follows the same order.
            AdManager.getAdController().onFSViewPause();
        }
        if (mVideoGetter != null) {
            mVideoGetter.onPause();
        }
    }

    @Override
    public synchronized void onActivityResume() {
        FSLogcat.d(TAG, "[onActivityResume]");
        if (AdManager.getAdController() != null) {
            AdManager.getAdController().onFSViewResume();
        }
        if (mVideoGetter != null) {
            mVideoGetter.onResume();
        }
    }

    @Override
    public synchronized void onActivityDestroy() {
        // Only logs; resources are freed in release(), which the host has to call itself.
        FSLogcat.d(TAG, "[onActivityDestroy]");
    }

    @Override
    public void release() {
        // The end report is sent first while VideoGetter still holds the episode data, and the
        // callback is dropped next so results arriving later reach no one.
        playEndReport();
        mCallback = null;
        //release resources
        if (mRemotePlayer != null) {
            if (mVideoGetter != null && mVideoGetter.getPlayingMedia() != null) {
                // VideoGetter is kept only when the remote player's playing hash equals the info
                // hash of VideoGetter's playing media; any other case releases it.
                if (!TextUtils.equals(mRemotePlayer.getPlayingHash(), mVideoGetter.getPlayingMedia().getInfoHash())) {
                    mVideoGetter.release();
                }
            } else {
                mVideoGetter.release();
            }
        } else {
            mVideoGetter.release();
        }

        // A static call, so it acts on SDK-wide state rather than on this instance alone.
        SdkInitializer.release();

        if (mFSNetObserver != null) {
            FSNetMonitor.getInstance().delObserver(mFSNetObserver);
        }

        try {
            if (AdManager.getAdController() != null) {
                // Ad teardown errors of any kind are logged so that release() still completes.
                AdManager.getAdController().onFSViewDestroy();
            }
        } catch (Exception e) {
            FSLogcat.e("[FSPlayerImp][release]destroy ad exception:" + e.toString());
        } catch (Throwable e) {
            FSLogcat.e("[FSPlayerImp][release]destroy ad throwable:" + e.toString());
        }
    }

    @Override
    public synchronized void onRecievePlayURL(String uniqueId, String infoHash, String urlInfo) {
        FSLogcat.r_v("SDK got play url");
        FSMediaPlayInfo.EpisodeInfo info = mVideoGetter.getEpisodeInfo();

        // A null hash cannot be matched against the current task, so it is reported as
        // ERROR_P2P_CALLBACK_DATA and nothing else runs.
        if (infoHash == null) {
            FSLogcat.d(TAG, "onRecievePlayURL() exception result in that infohash is null");
            if (mCallback != null) {
                mCallback.onFailed(new FSError(FSError.ERROR_P2P_CALLBACK_DATA, "p2p return error info :infohash is null"));
            }
            return;
        }
        // 通过infohash判断p2p回调是否是最近添加的任务
        String infoHashTmp = mVideoGetter.getInfoHash(uniqueId);
        // The comparison ignores case; a mismatch, such as a late answer for an earlier episode or
        // definition, is dropped without calling back or reporting.
        if (!infoHash.equalsIgnoreCase(infoHashTmp)) {
            FSLogcat.d(TAG, "onRecievePlayURL() is not same episode, don't process ! infohash=" + infoHash + ", temp=" + infoHashTmp);
            return;
        }

        if (TextUtils.isEmpty(urlInfo)) {
            FSLogcat.d(TAG, "onRecievePlayURL() exception which receive url is null or \"\"");
            if (mCallback != null) {
                mCallback.onFailed(new FSError(FSError.ERROR_P2P_CALLBACK_DATA, "p2p return error info :receive url is null"));
            }
            return;
        }
        // 请求成功上报
        if (mFsVideoReqData.isShortVideo()) { //短视频
            PlayReporter.reportSimple("", "", mVideoGetter.getShortVideoId(), 2, FSCompleteDeviceInfo.getPackageName(mCtx), FSCompleteDeviceInfo.getAPPName(mCtx));
        } else if (info != null) {
            PlayReporter.reportSimple(info.getCm_code(), info.getCe_code(), "", 1, FSCompleteDeviceInfo.getPackageName(mCtx), FSCompleteDeviceInfo.getAPPName(mCtx));
        }
        //预加载处理
        if (mPreLoadHandler.handleUrl(infoHash, urlInfo)) {
            return;
        }
        // Definitions for the uniqueId are delivered before the URL, and only for long videos.
        if (mCallback != null && !mFsVideoReqData.isShortVideo()) {
            mCallback.onDefinition(DefinitionUtils.convertDefinitionList(mVideoGetter.getDefinitionList(uniqueId))
                    , new Definition(mVideoGetter.getDefinitionName(uniqueId)));
        }
        // The catch covers exceptions thrown by the host's onReceiveUrl; they are returned as
        // ERROR_PLAY_VIDEO and, if this request has not been reported yet, sent as a reportFull
        // with result -1 and the exception text.
        try {
            FSLogcat.r_v("SDK call MediaPlayer to play");
            if (mCallback != null) {
                mCallback.onReceiveUrl(urlInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FSLogcat.d(TAG, "onRecievePlayURL() prepareAsync failed with special player of video");
            if (mCallback != null) {
                mCallback.onFailed(new FSError(FSError.ERROR_PLAY_VIDEO, "there's error which happened during call video player prepareAsync . Method onReceiveUrl() throw exception : " + e.toString()));
            }
            // 获取url 后，通知播放器异常上报

			/*报错误 -1*/
            if (mIsReported)
                return;
            mIsReported = true;

            FSLogcat.d(TAGRP, "onRecievePlayURL() get Exception Report -1! ");
            String cmCode = "";
            String ceCode = "";
            String shortVideoId = "";
            // Report classification: a long video is type 1, becoming 5 when the source type is 1
            // and the play flag 2, or 4 when the source type is 1 and the play flag 1; a short
            // video is type 2 with from_type forced to 0 and carries its short video id instead of
            // cm and ce codes.
            int videoType = 1;
            int from_type = mVideoGetter.getSourceType();
            String hash = mVideoGetter.getInfoHash(mFsVideoReqData.getUniqueID());
            String playKey = MediaHelper.encode(mVideoGetter.getPlayKey(mFsVideoReqData.getUniqueID()));
            if (mFsVideoReqData.isShortVideo()) { //短视频
                shortVideoId = mVideoGetter.getShortVideoId();
                videoType = 2;
                from_type = 0;
            } else {
                if (info != null) {
                    cmCode = info.getCm_code();
                    ceCode = info.getCe_code();
                }
                if (mVideoGetter.getSourceType() == 1 && mFsVideoReqData.getPlayFlag() == 2) {
                    videoType = 5;
                } else if (mVideoGetter.getSourceType() == 1 && mFsVideoReqData.getPlayFlag() == 1) {
                    videoType = 4;
                }
            }

            // Result -1 marks failure, and the elapsed time runs from the request's start time, so
            // a request made at 1000 ms that fails at 3500 ms reports 2500.
            PlayReporter.reportFull(cmCode, ceCode, shortVideoId, hash, playKey,
                    -1, System.currentTimeMillis() - mRepData.startTime, 0, videoType,
                    FSCompleteDeviceInfo.getPackageName(mCtx), FSCompleteDeviceInfo.getAPPName(mCtx),
                    mFsVideoReqData.getUid(), from_type, FSError.ERROR_PLAY_VIDEO + "", "", e.toString(), mCtx);
        }
    }

    @Override
    public synchronized void onFailPlayURL(String uniqueId, FSError msg) {
        FSLogcat.d(TAG, "[onFailPlayURL] uniqueId is " + uniqueId + " msg is " + msg + " mIsReported " + mIsReported);
        // The preload handler is cleared first, so a failed fetch leaves no stale preload behind.
        mPreLoadHandler.clear();
        // The host is told of every failure, even when the report below is skipped because this
        // request was already reported.
        if (mCallback != null) {
            mCallback.onFailed(msg);
        }
        if (mIsReported)
            return;

        FSMediaPlayInfo.EpisodeInfo info = mVideoGetter.getEpisodeInfo();
        mIsReported = true;

        String cmCode = "";
        String ceCode = "";
        String shortVideoId = "";
        int videoType = 1;
        int from_type = mVideoGetter.getSourceType();
        String hash = mVideoGetter.getInfoHash(mFsVideoReqData.getUniqueID());
        String playKey = MediaHelper.encode(mVideoGetter.getPlayKey(mFsVideoReqData.getUniqueID()));
        if (mFsVideoReqData.isShortVideo()) { //短视频
            shortVideoId = mVideoGetter.getShortVideoId();
            videoType = 2;
            from_type = 0;
        } else {
            if (info != null) {
                cmCode = info.getCm_code();
                ceCode = info.getCe_code();
            }
            if (mVideoGetter.getSourceType() == 1 && mFsVideoReqData.getPlayFlag() == 2) {
                videoType = 5;
            } else if (mVideoGetter.getSourceType() == 1 && mFsVideoReqData.getPlayFlag() == 1) {
                videoType = 4;
            }
        }

        PlayReporter.reportFull(cmCode, ceCode, shortVideoId, hash, playKey,
                -1, System.currentTimeMillis() - mRepData.startTime, 0, videoType,
                FSCompleteDeviceInfo.getPackageName(mCtx), FSCompleteDeviceInfo.getAPPName(mCtx),
                mFsVideoReqData.getUid(), from_type, msg.getErrorCode() + "", msg.getErrorMessage(), "", mCtx);

    }

    public void setCallBack(FSCallback callback) {
        // Replaces the host callback; release() sets it to null, so this must be called again
        // before reusing the object after release.
        mCallback = callback;
    }

    @Override
    public void onMediaPlayerError(int errType, int errCode) {

        FSLogcat.e(TAG, "[onMediaPlayerError]play error when play video");
        // 已准备好的播放不再上报错误
        if (mIsPrepare) {
            return;
        }
        // A failure reaches reportFull only if the player was not yet prepared and the request has
        // not been reported, so at most one error report follows each request.
        if (mIsReported)
            return;

        FSMediaPlayInfo.EpisodeInfo info = mVideoGetter.getEpisodeInfo();
        mIsReported = true;

        try {
            FSLogcat.e(TAGRP, "mVdErrListener onError() Report the error -1");

            String cmCode = "";
            String ceCode = "";
            String shortVideoId = "";
            int videoType = 1;
            int from_type = mVideoGetter.getSourceType();
            String hash = mVideoGetter.getInfoHash(mFsVideoReqData.getUniqueID());
            String playKey = MediaHelper.encode(mVideoGetter.getPlayKey(mFsVideoReqData.getUniqueID()));
            if (mFsVideoReqData.isShortVideo()) { //短视频
                shortVideoId = mVideoGetter.getShortVideoId();
                videoType = 2;
                from_type = 0;
            } else {
                if (info != null) {
                    cmCode = info.getCm_code();
                    ceCode = info.getCe_code();
                }
                if (mVideoGetter.getSourceType() == 1 && mFsVideoReqData.getPlayFlag() == 2) {
                    videoType = 5;
                } else if (mVideoGetter.getSourceType() == 1 && mFsVideoReqData.getPlayFlag() == 1) {
                    videoType = 4;
                }
            }

            PlayReporter.reportFull(cmCode, ceCode, shortVideoId, hash, playKey,
                    -1, System.currentTimeMillis() - mRepData.startTime, 0, videoType,
                    FSCompleteDeviceInfo.getPackageName(mCtx), FSCompleteDeviceInfo.getAPPName(mCtx),
                    mFsVideoReqData.getUid(), from_type, "", errType + "", errCode + "", mCtx);
        } catch (Exception e) {
            FSLogcat.e(TAG, "onError() video on error:", e);
            e.printStackTrace();
        }
    }

    /**
     * 报错误 0
     */
    @Override
    public void onMediaPlayerPrepared() {
        FSLogcat.d(TAG, "[onMediaPlayerPrepared]  success! mIsReported" + mIsReported);
        // mIsPrepare is set before the guard, so later player errors are ignored even when this
        // request was already reported by another path.
        mIsPrepare = true;
        if (mIsReported)
            return;
        FSMediaPlayInfo.EpisodeInfo info = mVideoGetter.getEpisodeInfo();
        mIsReported = true;

        String cmCode = "";
        String ceCode = "";
        String shortVideoId = "";
        int videoType = 1;
        int from_type = mVideoGetter.getSourceType();
        String hash = mVideoGetter.getInfoHash(mFsVideoReqData.getUniqueID());
        String playKey = MediaHelper.encode(mVideoGetter.getPlayKey(mFsVideoReqData.getUniqueID()));
        if (mFsVideoReqData.isShortVideo()) { //短视频
            shortVideoId = mVideoGetter.getShortVideoId();
            videoType = 2;
            from_type = 0;
        } else {
            if (info != null) {
                cmCode = info.getCm_code();
                ceCode = info.getCe_code();
            }
            if (mVideoGetter.getSourceType() == 1 && mFsVideoReqData.getPlayFlag() == 2) {
                videoType = 5;
            } else if (mVideoGetter.getSourceType() == 1 && mFsVideoReqData.getPlayFlag() == 1) {
                videoType = 4;
            }
        }

        // Result 0 with FSError.SUCCESS marks the success report; the elapsed time is the
        // request-to-prepared time.
        PlayReporter.reportFull(cmCode, ceCode, shortVideoId, hash, playKey,
                0, System.currentTimeMillis() - mRepData.startTime, 0, videoType,
                FSCompleteDeviceInfo.getPackageName(mCtx), FSCompleteDeviceInfo.getAPPName(mCtx),
                mFsVideoReqData.getUid(), from_type, FSError.SUCCESS + "", "", "", mCtx);
    }


    @Override
    public void changeDefinition(String uniqueId, Definition definition) {
        FSLogcat.d(TAG, "[changeDefinition]call changeDefinition" + definition);
        if (mVideoGetter == null) {
            if (mCallback != null) {
                mCallback.onFailed(new FSError(FSError.ERROR_UNKNOWN, "Video getter is null switch definition failed !"));
            }
            return;
        }

        // VideoGetter resolves the new definition with this object as listener, so the new URL
        // arrives through onRecievePlayURL; the start time and mIsReported are not reset, so later
        // durations still run from the original request.
        mVideoGetter.changeDefinition(uniqueId, definition.getStringDefinition(), this);

        // The end report for the previous definition is sent after the switch has been requested.
        playEndReport();
    }

    @Override
    public boolean isTrySource() {
        if (mVideoGetter != null) {
            // Returns false when there is no VideoGetter.
            return mVideoGetter.isTrySource();
        }
        return false;
    }

    private void playEndReport() {
        // Sent by release(), changeDefinition and showPlayCompleteAd without checking mIsReported,
        // so one request can produce several end reports.
        FSMediaPlayInfo.EpisodeInfo info = mVideoGetter.getEpisodeInfo();
        if (mVideoGetter != null && mFsVideoReqData != null) {
            String cmCode = "";
            String ceCode = "";
            int videoType = 1;
            String playKey = MediaHelper.encode(mVideoGetter.getPlayKey(mFsVideoReqData.getUniqueID()));
            // For short videos the short video id goes in the ce code slot and the cm code stays
            // empty; reportPlayEnd takes ce before cm.
            if (mFsVideoReqData.isShortVideo()) { //短视频，上报短视频ID
                ceCode = mVideoGetter.getShortVideoId();
                videoType = 2;
            } else {
                if (info != null) {
                    cmCode = info.getCm_code();
                    ceCode = info.getCe_code();
                }
                if (mVideoGetter.getSourceType() == 1 && mFsVideoReqData.getPlayFlag() == 2) {
                    videoType = 5;
                } else if (mVideoGetter.getSourceType() == 1 && mFsVideoReqData.getPlayFlag() == 1) {
                    videoType = 4;
                }
            }
            // The duration is the time since the current request started, e.g. 600000 ms for a
            // request made ten minutes before release.
            PlayReporter.reportPlayEnd(ceCode, cmCode, playKey, videoType, mVideoGetter.getSourceType(), (System.currentTimeMillis() - mRepData.startTime));

        }
    }


}
