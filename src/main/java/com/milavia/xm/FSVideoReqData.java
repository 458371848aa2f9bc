/*
 * Request object describing which video to fetch a play address for: the ceCode, user id, chosen
 * Definition and flags such as short video or remote play. Every constructor that takes arguments
 * copies ceCode into mUniqueID as well, and isValid accepts a request only when it exists and
 * carries a non-empty ceCode.
 */
package com.milavia.xm;

import android.text.TextUtils;

/**
 * 用于构造播放器请求视频信息的数据结构
 */
public class FSVideoReqData {
    /**
     * Set from ceCode by every constructor that takes arguments and has no setter, so it stays
     * null for a no-arg instance.
     */
    public String mUniqueID;//本地id

    public boolean mIsShortVideo = false;
    public Definition mSelectedDefinition;
    /**
     * Has a getter but no setter; it changes only through direct field access.
     */
    public boolean isKeep;
    public int mPlayFlag = 0;
    public String mUid;
    public String mCeCode;
    public boolean isRemotePlay = false;
    /**
     * Only the four-argument resource constructor or setCmCode fills this; the other constructors
     * leave it null.
     */
    public String mCmCode;

    public boolean isKeep() {
        return isKeep;
    }

    public boolean isShortVideo() {
        return mIsShortVideo;
    }


    
    public void setShortVideo(boolean mShortVideo) {
        this.mIsShortVideo = mShortVideo;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getUniqueID() {
        return mUniqueID;
    }

    public String getCeCode() {
        return mCeCode;
    }

    public void setCeCode(String ceCode) {
        mCeCode = ceCode;
    }

    public Definition getSelectedDefinition() {
        return mSelectedDefinition;
    }

    public int getPlayFlag(){
        return mPlayFlag;
    }

    public void setPlayFlag(int value){
        mPlayFlag = value;
    }

    public boolean isRemotePlay() {
        return isRemotePlay;
    }

    public void setRemotePlay(boolean isRemotePlay) {
        this.isRemotePlay = isRemotePlay;
    }

    public String getCmCode() {
        return mCmCode;
    }

    public void setCmCode(String cmCode) {
        mCmCode = cmCode;
    }

    /**
     * A request whose ceCode is "" or null fails, while any non-empty ceCode passes regardless of
     * the other fields.
     */
    public static boolean isValid(FSVideoReqData request){
        if(request == null)
            return false;
        if(TextUtils.isEmpty(request.getCeCode())){
            return false;
        }
        return true;
    }

    /**
     * 长视频构造函数
     */
    public FSVideoReqData(String ceCode, String uid, Definition definition) {
        this.mCeCode =  ceCode;
        this.mSelectedDefinition = definition;
        this.mUniqueID = ceCode;
        this.mUid = uid;
        this.mIsShortVideo =  false;
    }
    /**
     * Leaves mUid null, unlike the three-argument form that also takes uid.
     */
    public FSVideoReqData(String ceCode, Definition definition) {
        this.mCeCode =  ceCode;
        this.mSelectedDefinition = definition;
        this.mUniqueID = ceCode;
        this.mIsShortVideo =  false;
    }

    /**
     * 短视频构造函数
     */
    public FSVideoReqData(String ceCode, Definition definition, boolean isShortVideo) {
        this.mCeCode =  ceCode;
        this.mSelectedDefinition = definition;
        this.mUniqueID = ceCode;
        this.mIsShortVideo =  isShortVideo;
    }

    /**
     * Leaves every field at its default, so isValid returns false until setCeCode gives a
     * non-empty code.
     */
    public FSVideoReqData() {
    }

    /**
     * 短视频构造函数
     */
    public FSVideoReqData(String ceCode, String uid, Definition definition, boolean isShortVideo) {
        this.mCeCode =  ceCode;
        this.mSelectedDefinition = definition;
        this.mUniqueID = ceCode;
        this.mUid = uid;
        this.mIsShortVideo =  isShortVideo;
    }

    /**
     * 资源媒体构造函数
     */
    public FSVideoReqData(String cmCode, String ceCode, String uid, Definition definition) {
        // The extra first argument is cmCode; mUniqueID still comes from ceCode, not from cmCode.
        this.mCmCode = cmCode;
        this.mCeCode = ceCode;
        this.mSelectedDefinition = definition;
        this.mUniqueID = ceCode;
        this.mUid = uid;
        this.mIsShortVideo = false;
    }

    @Override
    public String toString() {
        return "FSVideoReqData{" +
                "mUniqueID='" + mUniqueID + '\'' +
                ", mIsShortVideo=" + mIsShortVideo +
                ", mSelectedDefinition=" + mSelectedDefinition +
                ", isKeep=" + isKeep +
                ", mPlayFlag=" + mPlayFlag +
                ", mUid='" + mUid + '\'' +
                ", mCeCode='" + mCeCode + '\'' +
                ", isRemotePlay=" + isRemotePlay +
                ", mCmCode='" + mCmCode + '\'' +
                '}';
    }
}
