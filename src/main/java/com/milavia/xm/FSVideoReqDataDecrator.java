/*
 * Extends a play request with the server's reply for it: stream lists, the chosen stream detail,
 * episode info and the final play URL. It is built by copying an existing FSVideoReqData and then
 * filled through setters; the code getters prefer the chosen playDetail, fall back to the
 * videoPlayInfo stream, and return an empty string when neither is present.
 */
package com.milavia.xm;

import android.text.TextUtils;

import com.obrilor.video.entity.FSBaseEntity;
import com.obrilor.video.mobile.entity.FSMediaPlayInfo;
import com.obrilor.video.util.PlayUtil;

import java.util.List;

/**
 * 装饰类，主要用于流水id与媒体数据对接。
 */
public class FSVideoReqDataDecrator extends FSVideoReqData{
    /*master's data*/
    public FSMediaPlayInfo fSMediaPlayInfo;//所有的码流信息
    public FSMediaPlayInfo.FSPlayDetail playDetail;//当前用户选住的码流详情
    public List<FSBaseEntity.PlayV6> videoPlayInfoList;//服务器返回请求到的所有码流能力
    public FSBaseEntity.PlayV6 videoPlayInfo;//服务器返回当前请求能播放的信息
    public FSMediaPlayInfo.EpisodeInfo episodeInfo;
    public String mPlayUrl;//最终播放信息值

    /**
     * Copies the base request's identity and options; isRemotePlay and mCmCode are not copied, and
     * getCmCode below reads from episodeInfo instead.
     */
    public FSVideoReqDataDecrator(FSVideoReqData request) {
        this.mIsShortVideo = request.mIsShortVideo;
        this.mSelectedDefinition = request.mSelectedDefinition;
        this.mUniqueID = request.mUniqueID;
        this.isKeep = request.isKeep;
        this.mUid = request.mUid;
        this.mPlayFlag = request.mPlayFlag;
        this.mCeCode = request.mCeCode;
    }

    public FSMediaPlayInfo getFSMediaPlayInfo() {
        return fSMediaPlayInfo;
    }

    public void setFSMediaPlayInfo(FSMediaPlayInfo fSMediaPlayInfo) {
        this.fSMediaPlayInfo = fSMediaPlayInfo;
    }

    public FSMediaPlayInfo.FSPlayDetail getPlayDetail() {
        return playDetail;
    }

    public void setPlayDetail(FSMediaPlayInfo.FSPlayDetail playDetail) {
        this.playDetail = playDetail;
    }

    public List<FSBaseEntity.PlayV6> getVideoPlayInfoList() {
        return videoPlayInfoList;
    }

    public void setVideoPlayInfoList(List<FSBaseEntity.PlayV6> videoPlayInfoList) {
        this.videoPlayInfoList = videoPlayInfoList;
    }

    public FSBaseEntity.PlayV6 getVideoPlayInfo() {
        return videoPlayInfo;
    }

    public void setVideoPlayInfo(FSBaseEntity.PlayV6 videoPlayInfo) {
        this.videoPlayInfo = videoPlayInfo;
    }

    public FSMediaPlayInfo.EpisodeInfo getEpisodeInfo() {
        return episodeInfo;
    }

    public void setEpisodeInfo(FSMediaPlayInfo.EpisodeInfo episodeInfo) {
        this.episodeInfo = episodeInfo;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void setPlayUrl(String mPlayUrl) {
        this.mPlayUrl = mPlayUrl;
    }

    //服务器返回。码流码字符串
    public String getDefinitionCode(){
        // An empty playDetail code counts as missing, so a detail with code "" defers to
        // videoPlayInfo's code.
        if(playDetail != null && !TextUtils.isEmpty(playDetail.getDefinition_code())){
            return playDetail.getDefinition_code();
        }
        return getVideoDefinitionCode();
    }

    @Override
    public String getCmCode(){
        // Overrides the base field entirely, so a cmCode set on this object is ignored; the result
        // is never null.
        if(episodeInfo != null && !TextUtils.isEmpty(episodeInfo.getCm_code())){
            return episodeInfo.getCm_code();
        }
        return "";
    }

    public String getInfoHash(){
        // Same fallback order as getDefinitionCode: playDetail's infohash first, then the H264
        // play of videoPlayInfo.
        if(playDetail != null && !TextUtils.isEmpty(playDetail.getInfohash())){
            return playDetail.getInfohash();
        }

        return getVideoInfoHash();
    }

    public String getVideoDefinitionCode(){
        if(videoPlayInfo != null){
            // Passes through whatever the stream's getCode returns; only a missing videoPlayInfo
            // gives the empty string.
            return videoPlayInfo.getCode();
        }
        return "";
    }

    public String getVideoInfoHash(){
        // PlayUtil.getH264Play is called for each check and again for the result, so the hash
        // comes from the current stream's H264 entry, or "" if that entry or its hash is missing.
        if(videoPlayInfo != null && PlayUtil.getH264Play(videoPlayInfo) != null &&
                !TextUtils.isEmpty(PlayUtil.getH264Play(videoPlayInfo).getInfohash())){
            return PlayUtil.getH264Play(videoPlayInfo).getInfohash();
        }
        return "";
    }

    @Override
    public String toString() {
        // Lists only base request fields; the server data, mCmCode and isRemotePlay are left out.
        return "FSVideoReqDataDecrator{" +
                "mUniqueID='" + mUniqueID + '\'' +
                ", mIsShortVideo=" + mIsShortVideo +
                ", mSelectedDefinition=" + mSelectedDefinition +
                ", isKeep=" + isKeep +
                ", mPlayFlag=" + mPlayFlag +
                ", mUid='" + mUid + '\'' +
                ", mCeCode='" + mCeCode + '\'' +
                '}';
    }
}
