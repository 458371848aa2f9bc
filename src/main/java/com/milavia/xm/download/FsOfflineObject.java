/*
 * Extends the base offline record with the fields kept per download task: save directory, video
 * ids, VIP flag, download type, source URL and file name. A task is filled in two ways. update
 * with a play detail and ExtraMediaInfo takes the ids, the size and, when there is one, an
 * infohash. update with another record copies the fields that isSame compares, and isSame stops
 * the copy when they already match.
 */
package com.milavia.xm.download;

import android.text.TextUtils;

import com.obrilor.video.mobile.entity.FSMediaPlayInfo;

/**
 * 需要存入DB的离线任务字段
 */
public class FsOfflineObject extends IOfflineVendor.OfflineObject {

    public String dirPath;
    public String vid;
    public String num;
    public int isVip;
    public String ceCode;
    public String cmCode;
    public int downloadType;
    public String downloadUrl;
    public String fileName;

    public FsOfflineObject() {
    }

    /**
     * 两个字符串均不为空且相等
     */
    private boolean sameStr(String first, String second) {
        // Two null or empty values count as different. So any field left unset on both sides makes
        // isSame false.
        return !TextUtils.isEmpty(first) && !TextUtils.isEmpty(second) && first.equals(second);
    }

    public String getCeCode() {
        return ceCode;
    }

    public String getCmCode() {
        return cmCode;
    }

    public String getDirPath() {
        return dirPath;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getNum() {
        return num;
    }

    public String getVid() {
        return vid;
    }

    /**
     * 比较两个OfflineObject是否相同
     */
    public boolean isSame(FsOfflineObject offlineObject) {
        if (offlineObject == null) {
            return false;
        }
        // Every listed field must match. Strings go through sameStr, so a record with a null num
        // is never the same as any record, not even itself. isVip, ceCode, cmCode and fileName
        // play no part in the comparison.
        return sameStr(downloadId, offlineObject.downloadId) &&
                sameStr(dirPath, offlineObject.dirPath) &&
                sameStr(vid, offlineObject.getVid()) &&
                sameStr(num, offlineObject.getNum()) &&
                downloadType == offlineObject.getDownloadType() &&
                sameStr(downloadUrl, offlineObject.getDownloadUrl()) &&
                size == offlineObject.size &&
                resolution == offlineObject.resolution;
    }

    public void setCeCode(String ceCode) {
        this.ceCode = ceCode;
    }

    public void setCmCode(String cmCode) {
        this.cmCode = cmCode;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        // Prints the fields that isSame compares, plus done, status and extras. ceCode, cmCode,
        // isVip and fileName are left out.
        return "[ downloadId=" + downloadId + ", dirPath=" + dirPath + ", vid=" + vid + ", num=" + num +
                ", downloadType=" + downloadType + ", downloadUrl=" + downloadUrl + ", size=" +
                size + ", resolution=" + resolution + ", done=" + done + ", status=" + status +
                ", extras=" + extras + " ]";
    }

    /**
     * 根据从网络得到的信息，更新DownloadObject
     */
    public void update(FSMediaPlayInfo.FSPlayDetail playDetail, ExtraMediaInfo mediaInfo) {
        // If either argument is null, the object stays untouched.
        if (playDetail == null || mediaInfo == null) {
            return;
        }
        // vid takes the ce_code of the request, not a value from the play detail.
        setVid(mediaInfo.getCe_code());
        // A non-empty infohash switches the task to downloadType 2 and stores the infohash as its
        // downloadUrl. Otherwise both fields keep their earlier values.
        if (!TextUtils.isEmpty(playDetail.getInfohash())) {
            setDownloadType(2);
            setDownloadUrl(playDetail.getInfohash());
        }
        // size is overwritten in both cases with the file size the play detail reports.
        size = playDetail.getFilesize();

    }

    /**
     * 使用另外一个OfflineObject更新自己
     */
    public void update(FsOfflineObject offlineObject) {
        // Nothing to do for no object or one whose copied fields are all equal already. Fields
        // outside isSame are never taken from offlineObject.
        if (offlineObject == null || isSame(offlineObject)) {
            return;
        }
        downloadId = offlineObject.downloadId;
        dirPath = offlineObject.dirPath;
        vid = offlineObject.vid;
        num = offlineObject.num;
        downloadType = offlineObject.downloadType;
        downloadUrl = offlineObject.downloadUrl;
        size = offlineObject.size;
        resolution = offlineObject.resolution;
    }

}
