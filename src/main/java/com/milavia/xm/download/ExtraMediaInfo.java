/*
 * Carries one video's ce_code and resolution from the calling module into the download flow. isOk
 * accepts it only with a non-empty ce_code, and canDownload lets the caller turn the request away
 * before anything starts.
 */
package com.milavia.xm.download;

import android.text.TextUtils;

import com.obrilor.video.entity.BaseJson;

/**
 * 外部模块传递到SDK的视频信息
 */
public class ExtraMediaInfo extends BaseJson {

    public String ce_code;
    public int resolution;
    /**
     * Starts as true. When it is false, OfflineVendorImpl.addDownloadTask rejects the request with
     * ERR_LIMIT_VIP before any network check.
     */
    public boolean canDownload = true;

    public ExtraMediaInfo() {
    }

    public ExtraMediaInfo(String ce_code, int resolution) {
        this.ce_code = ce_code;
        this.resolution = resolution;
    }

    public String getCe_code() {
        return ce_code;
    }

    public int getResolution() {
        return resolution;
    }

    /**
     * 是否能下载
     */
    public boolean isCanDownload() {
        return canDownload;
    }

    /**
     * 判断视频信息是否有效，即ce_code的值是否不为空
     */
    public boolean isOk() {
        return !TextUtils.isEmpty(ce_code);
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public void setCe_code(String ce_code) {
        this.ce_code = ce_code;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

}
