package com.milavia.xm.ad;

/**
 * 广告加载回调
 */
public interface FunAdLoadListener {

    void onAdStart();

    void onAdEnd();

    /**
     * @param isShow false 表示没有广告展示
     */
    void onAdShow(boolean isShow);
}
