package com.milavia.xm;

import com.obrilor.playsdk.constant.FSError;

import java.util.List;

/**
 * 播放请求回调：宿主通过它拿到清晰度列表与最终播放地址
 */
public interface FSCallback {

    /**
     * 请求失败
     */
    void onFailed(FSError error);

    /**
     * 可选清晰度与当前清晰度（短视频不回调）
     */
    void onDefinition(List<Definition> definitionList, Definition currentDefinition);

    /**
     * 可播放的地址（在线流或本地文件）
     */
    void onReceiveUrl(String url);
}
