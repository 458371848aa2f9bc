package com.milavia.xm;

import android.app.Activity;
import android.widget.FrameLayout;

import com.milavia.xm.ad.FunAdLoadListener;

/**
 * 视频播放器接口
 */
public interface FSIVideoPlayer {

    /**
     * 设置宿主 activity
     */
    void setHostActivityContext(Activity mContext);

    /**
     * Activity进入焦点时，一定要调用，一般在onResume中调用
     */
    void onActivityResume();

    /**
     * Activity丢失焦点时，一定要调用，一般在onPause中调用
     */
    void onActivityPause();
    
    /**
     * Activity被销毁时，一定要调用，一般在onDestroy中调用
     */
    void onActivityDestroy();

    /**
     * 释放资源
     */
    void release();

    /***
     * 设置是否处于调试模式
     */
    void setDebug(boolean enable);

    /**
     * 播放器先请求服务器拿到播放地址
     */
    void requestAndPrepare(final FSVideoReqData request);

    /**
     * 播放器先请求服务器拿到播放地址
     */
    void preRequestPlayUrl(final FSVideoReqData request);

    /**
     * 播放器先请求服务器拿到播放地址
     * 已经存在的媒体预览图，如果为null会新生成一个播放试图
     */
    void requestAndPrepare(final FSVideoReqData request, FrameLayout canvasLayout);
    
    /**
     * 播放器先请求服务器拿到播放地址
     * 已经存在的媒体预览图，如果为null会新生成一个播放试图
     */
    void requestAndPrepare(final FSVideoReqData request, FrameLayout canvasLayout, FunAdLoadListener adloadListener);

    /**
     * 改变清晰度
     *
     * @param ceCode 媒体id
     * @param clarity   改变的清晰度
     */
    void changeDefinition(String ceCode , Definition clarity);

    /**
     * 返回是否是免费
     * @return true 免费，false 正常
     */
    boolean isTrySource();

    /**
     * 上层返回播放器相关信息
     */
    void onMediaPlayerPrepared();

    /**
     * 上层返回播放器相关信息
     */
    void onMediaPlayerError(int framework_err, int impl_err);

    // ///////////////////////////////////////////AD接口//////////////////////////////////////////////////////////////

    /**
     * 正片准备好时广告
     * @param holdActivity 宿主activity
     */
    void showPlayPreparedAd(Activity holdActivity,FunAdLoadListener listener);

    /**
     * 暂停广告
     * @param holdActivity 宿主activity
     */
    void showPlayPauseAd(Activity holdActivity);
    /**
     * Same pause ad as the one-argument form, but also takes a listener for the ad load result.
     */
    void showPlayPauseAd(Activity holdActivity , FunAdLoadListener listener);

    /**
     * 中间播放时插固定位置的广告
     * @param holdActivity 宿主activity
     * @param progress  进度百分比
     */
    void showPlayMiddleAd(Activity holdActivity, int progress,FunAdLoadListener listener);


    /**
     * 试看结束了广告
     * @param holdActivity 宿主activity
     */
    void showPlayTryEndAd(Activity holdActivity,FunAdLoadListener listener);

    /**
     * 播完广告
     * @param holdActivity 宿主activity
     */
    void showPlayCompleteAd(Activity holdActivity,FunAdLoadListener listener);

}
