package com.obrilor.playsdk.callback;

/**
 * SDK 初始化（注册）结果回调
 */
public interface ObrilorPlayInitCallback {

    void onSuccess();

    /**
     * @param errCode FSError 中的错误码
     */
    void onFail(int errCode, String errMsg);
}
