/*
 * Carries one episode's data as a plain bean of 31 private fields with matching setters and
 * getters, and lets Android pass it between components by flattening it into a Parcel.
 * writeToParcel writes every field in declaration order. Both the Parcel constructor, reached
 * through CREATOR, and readFromParcel read the fields back in that same order, so these three
 * sequences must stay in lockstep. Nothing is validated or derived: every setter stores its
 * argument as given, and every getter returns the stored value.
 */
package com.velmeria.boluo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 剧集类 DTO
 */
public class Episodes implements Parcelable {
    /**
     * id and movieId are longs and cross the Parcel with writeLong and readLong. Reading either
     * with readInt instead would misalign every field after it.
     */
    private long id;
    //资源来源类型
    private int original;
    //剧集分组
    private int episodeGroup;
    private String externalId;
    private long movieId;
    private String name;
    /**
     * episodeNum and order are text, not numbers. Compared as Strings, "10" sorts before "2", so
     * numeric ordering needs parsing first.
     */
    private String episodeNum;
    private String order;
    private String playUrl;
    private String h5PlayUrl;
    private String pcPlayUrl;
    private String serverChangeUrl;
    private boolean screening;
    private boolean showMosaic;
    private String posterImageUrl;
    private String posterImageHorizUrl;
    private String cpId;
    private String cpName;
    private String cpIcon;
    //状态
    private int status;
    //凤小云的设备编码
    private String fxCeCode;
    //凤小云的CE接入码
    private String fxCeId;
    //是否收费
    private String ifFee;
    //可否下载
    private String downloadable;
    /**
     * Like clipDuration, duration is kept as a String, so no unit or format is checked when it is
     * set or parceled.
     */
    private String duration;
    //片花时长
    private String clipDuration;
    //可播放时长
    private int playValidity;
    //剧集组名称
    private String episodeGroupName;
    //剧集组字符串
    private String episodeGroupStr;
    //创建时间
    private String createTime;
    //更新时间
    private String updateTime;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public int getOriginal() {
        return this.original;
    }

    public void setEpisodeGroup(int episodeGroup) {
        // episodeGroup is an int while episodeGroupName and episodeGroupStr are separate Strings.
        // Setting one does not update the others, so callers must keep them consistent themselves.
        this.episodeGroup = episodeGroup;
    }

    public int getEpisodeGroup() {
        return this.episodeGroup;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalId() {
        return this.externalId;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public long getMovieId() {
        return this.movieId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setEpisodeNum(String episodeNum) {
        this.episodeNum = episodeNum;
    }

    public String getEpisodeNum() {
        return this.episodeNum;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return this.order;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public void setH5PlayUrl(String h5PlayUrl) {
        this.h5PlayUrl = h5PlayUrl;
    }

    public String getH5PlayUrl() {
        return this.h5PlayUrl;
    }

    public void setPcPlayUrl(String pcPlayUrl) {
        this.pcPlayUrl = pcPlayUrl;
    }

    public String getPcPlayUrl() {
        return this.pcPlayUrl;
    }

    public void setServerChangeUrl(String serverChangeUrl) {
        this.serverChangeUrl = serverChangeUrl;
    }

    public String getServerChangeUrl() {
        return this.serverChangeUrl;
    }

    public void setScreening(boolean screening) {
        this.screening = screening;
    }

    public boolean getScreening() {
        return this.screening;
    }

    public void setShowMosaic(boolean showMosaic) {
        this.showMosaic = showMosaic;
    }

    public boolean getShowMosaic() {
        return this.showMosaic;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public String getPosterImageUrl() {
        return this.posterImageUrl;
    }

    public void setPosterImageHorizUrl(String posterImageHorizUrl) {
        this.posterImageHorizUrl = posterImageHorizUrl;
    }

    public String getPosterImageHorizUrl() {
        return this.posterImageHorizUrl;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpId() {
        return this.cpId;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getCpName() {
        return this.cpName;
    }

    public void setCpIcon(String cpIcon) {
        this.cpIcon = cpIcon;
    }

    public String getCpIcon() {
        return this.cpIcon;
    }

    /*****
     * 状态
     * @param status 状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /*****
     * 状态
     * @return status
     */
    public int getStatus() {
        return this.status;
    }

    public void setFxCeCode(String fxCeCode) {
        this.fxCeCode = fxCeCode;
    }

    public String getFxCeCode() {
        return this.fxCeCode;
    }

    public void setFxCeId(String fxCeId) {
        this.fxCeId = fxCeId;
    }

    public String getFxCeId() {
        return this.fxCeId;
    }

    /*****
     * 是否收费
     * @param ifFee 是否收费
     */
    public void setIfFee(String ifFee) {
        // No parsing happens here: any string, null included, is stored as given and later written
        // to the Parcel unchanged.
        this.ifFee = ifFee;
    }

    public String getIfFee() {
        return this.ifFee;
    }

    /*****
     * 可否下载
     * @param downloadable 可否下载
     */
    public void setDownloadable(String downloadable) {
        this.downloadable = downloadable;
    }

    public String getDownloadable() {
        return this.downloadable;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return this.duration;
    }

    /*****
     * 片花时长
     * @param clipDuration 片花时长
     */
    public void setClipDuration(String clipDuration) {
        this.clipDuration = clipDuration;
    }

    public String getClipDuration() {
        return this.clipDuration;
    }

    /*****
     * 可播放时长
     * @param playValidity 可播放时长
     */
    public void setPlayValidity(int playValidity) {
        this.playValidity = playValidity;
    }

    public int getPlayValidity() {
        return this.playValidity;
    }

    /*****
     * 剧集组名称
     * @param episodeGroupName 剧集组名称
     */
    public void setEpisodeGroupName(String episodeGroupName) {
        this.episodeGroupName = episodeGroupName;
    }

    public String getEpisodeGroupName() {
        return this.episodeGroupName;
    }

    /*****
     * 剧集组字符串
     * @param episodeGroupStr 剧集组字符串
     */
    public void setEpisodeGroupStr(String episodeGroupStr) {
        this.episodeGroupStr = episodeGroupStr;
    }

    public String getEpisodeGroupStr() {
        return this.episodeGroupStr;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android the flattened form holds no file descriptors. Every field here
        // is a primitive or a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 31 fields in declaration order with no names or markers, so a reader only
        // recovers them by reading the same types in the same sequence. Adding, removing or
        // reordering a field means changing this method, readFromParcel and the Parcel constructor
        // together. Two neighbouring fields of the same type could be swapped without any error,
        // and their values would silently trade places. The flags argument is not consulted.
        dest.writeLong(this.id);
        dest.writeInt(this.original);
        dest.writeInt(this.episodeGroup);
        dest.writeString(this.externalId);
        dest.writeLong(this.movieId);
        dest.writeString(this.name);
        dest.writeString(this.episodeNum);
        dest.writeString(this.order);
        dest.writeString(this.playUrl);
        dest.writeString(this.h5PlayUrl);
        dest.writeString(this.pcPlayUrl);
        dest.writeString(this.serverChangeUrl);
        // The two booleans go out as one byte each, 1 for true and 0 for false. The readers turn
        // any non-zero byte back into true.
        dest.writeByte(this.screening ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showMosaic ? (byte) 1 : (byte) 0);
        dest.writeString(this.posterImageUrl);
        dest.writeString(this.posterImageHorizUrl);
        dest.writeString(this.cpId);
        dest.writeString(this.cpName);
        dest.writeString(this.cpIcon);
        // status is an int between cpIcon and fxCeCode. The readers must call readInt at exactly
        // this position, as they must for original, episodeGroup and playValidity.
        dest.writeInt(this.status);
        dest.writeString(this.fxCeCode);
        dest.writeString(this.fxCeId);
        dest.writeString(this.ifFee);
        dest.writeString(this.downloadable);
        dest.writeString(this.duration);
        dest.writeString(this.clipDuration);
        dest.writeInt(this.playValidity);
        dest.writeString(this.episodeGroupName);
        dest.writeString(this.episodeGroupStr);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
    }

    /**
     * Refills this existing object from a Parcel instead of creating a new one, overwriting every
     * field. Its read sequence is identical to the Parcel constructor's and must mirror
     * writeToParcel, so the Parcel has to be positioned at the start of a written Episodes.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.original = source.readInt();
        this.episodeGroup = source.readInt();
        this.externalId = source.readString();
        this.movieId = source.readLong();
        this.name = source.readString();
        this.episodeNum = source.readString();
        this.order = source.readString();
        this.playUrl = source.readString();
        this.h5PlayUrl = source.readString();
        this.pcPlayUrl = source.readString();
        this.serverChangeUrl = source.readString();
        // Reads the flag bytes as screening then showMosaic. Swapping these two lines would still
        // compile and run, but would exchange the two values.
        this.screening = source.readByte() != 0;
        this.showMosaic = source.readByte() != 0;
        this.posterImageUrl = source.readString();
        this.posterImageHorizUrl = source.readString();
        this.cpId = source.readString();
        this.cpName = source.readString();
        this.cpIcon = source.readString();
        this.status = source.readInt();
        this.fxCeCode = source.readString();
        this.fxCeId = source.readString();
        this.ifFee = source.readString();
        this.downloadable = source.readString();
        this.duration = source.readString();
        this.clipDuration = source.readString();
        // playValidity is the only int after status. Misplacing this readInt would shift
        // episodeGroupName and every field that follows it.
        this.playValidity = source.readInt();
        this.episodeGroupName = source.readString();
        this.episodeGroupStr = source.readString();
        this.createTime = source.readString();
        this.updateTime = source.readString();
    }

    /**
     * Leaves every String null, every number 0 and both booleans false. Null strings survive a
     * round trip, because writeString accepts null and readString returns it.
     */
    public Episodes() {
    }

    /**
     * Called through CREATOR to rebuild an object on the receiving side. It repeats
     * readFromParcel's sequence, so a freshly created object needs no separate read call.
     */
    protected Episodes(Parcel in) {
        this.id = in.readLong();
        this.original = in.readInt();
        this.episodeGroup = in.readInt();
        this.externalId = in.readString();
        this.movieId = in.readLong();
        this.name = in.readString();
        this.episodeNum = in.readString();
        this.order = in.readString();
        this.playUrl = in.readString();
        this.h5PlayUrl = in.readString();
        this.pcPlayUrl = in.readString();
        this.serverChangeUrl = in.readString();
        this.screening = in.readByte() != 0;
        this.showMosaic = in.readByte() != 0;
        this.posterImageUrl = in.readString();
        this.posterImageHorizUrl = in.readString();
        this.cpId = in.readString();
        this.cpName = in.readString();
        this.cpIcon = in.readString();
        this.status = in.readInt();
        this.fxCeCode = in.readString();
        this.fxCeId = in.readString();
        this.ifFee = in.readString();
        this.downloadable = in.readString();
        this.duration = in.readString();
        this.clipDuration = in.readString();
        this.playValidity = in.readInt();
        this.episodeGroupName = in.readString();
        this.episodeGroupStr = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild Episodes from a Parcel.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Episodes> CREATOR = new Parcelable.Creator<Episodes>() {
        @Override
        public Episodes createFromParcel(Parcel source) {
            return new Episodes(source);
        }

        @Override
        public Episodes[] newArray(int size) {
            // Returns an array of the requested size whose slots all start as null.
            return new Episodes[size];
        }
    };
}
