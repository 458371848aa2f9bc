/*
 * Holds one video record as a flat set of int and String fields plus a list of Episodes, and moves
 * it across Android Parcel boundaries. writeToParcel flattens every field in one fixed order. Both
 * the Parcel constructor used by CREATOR and readFromParcel read the fields back in that same
 * order, so the three sequences form a single layout that must change together. Getters and
 * setters are plain field access with no checks, and toString renders every field, including the
 * nested episode list, as one line of text.
 */
package com.velmeria.boluo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Implementing Parcelable lets an instance go wherever the Android API accepts a Parcelable, such
 * as a Bundle, and be rebuilt from the flattened bytes through CREATOR.
 */
public class Video implements Parcelable {
    /**
     * With the no-argument constructor the int fields start at 0 and the String and list fields
     * start null, and nothing in this class assigns any other default.
     */
    private int id;
    private int original;
    private String externalId;
    private String name;
    private int playTimesExternal;
    private int playTimes;
    private int searchTimes;
    private int type;
    private String externalType;
    private String tag;
    private String director;
    private String scriptWriter;
    private String region;
    private String episodeGroupBan;
    private String language;
    private String premiereTime;
    /**
     * seasonNum is stored and parcelled as a String while episodeNum below is an int, so changing
     * either type must also switch the matching writeString/writeInt and readString/readInt calls
     * in all three parcel methods.
     */
    private String seasonNum;
    private int episodeNum;
    private String desc;
    private String posterImageUrl;
    private String posterImageHorizUrl;
    private String aword;
    private String movieMark;
    private String starring;
    private String year;
    private int endStatus;
    private int status;
    private String source;
    private String fxCmCode;
    private String fxCmId;
    private int feeMode;
    private int sole;
    private String theme;
    private String footnoteDesc;
    private String screenEnd;
    private String viewpager;
    private String viewpagerApps;
    private String consoleAdmin;
    private String externalUpdateTime;
    private String createTime;
    private String updateTime;
    private String jsonData;
    private String h5Url;
    private String keyword;
    /**
     * Holds the nested episode records and may be null; it is parcelled as a typed list through
     * the Episodes CREATOR, so Episodes must itself be Parcelable.
     */
    private List<Episodes> episodes;

    @Override
    public String toString() {
        // Builds the text by concatenation, so String fields are wrapped in single quotes and int
        // fields are not, and the episodes list is rendered by its own toString, which calls
        // toString on each Episodes element. Example: id 7, original 0 and a null externalId start
        // the output as Video{id=7, original=0, externalId='null', so a null String still gets
        // quotes and cannot be told apart from the literal text null.
        return "Video{" +
                "id=" + id +
                ", original=" + original +
                ", externalId='" + externalId + '\'' +
                ", name='" + name + '\'' +
                ", playTimesExternal=" + playTimesExternal +
                ", playTimes=" + playTimes +
                ", searchTimes=" + searchTimes +
                ", type=" + type +
                ", externalType='" + externalType + '\'' +
                ", tag='" + tag + '\'' +
                ", director='" + director + '\'' +
                ", scriptWriter='" + scriptWriter + '\'' +
                ", region='" + region + '\'' +
                ", episodeGroupBan='" + episodeGroupBan + '\'' +
                ", language='" + language + '\'' +
                ", premiereTime='" + premiereTime + '\'' +
                ", seasonNum='" + seasonNum + '\'' +
                ", episodeNum=" + episodeNum +
                ", desc='" + desc + '\'' +
                ", posterImageUrl='" + posterImageUrl + '\'' +
                ", posterImageHorizUrl='" + posterImageHorizUrl + '\'' +
                ", aword='" + aword + '\'' +
                ", movieMark='" + movieMark + '\'' +
                ", starring='" + starring + '\'' +
                ", year='" + year + '\'' +
                ", endStatus=" + endStatus +
                ", status=" + status +
                ", source='" + source + '\'' +
                ", fxCmCode='" + fxCmCode + '\'' +
                ", fxCmId='" + fxCmId + '\'' +
                ", feeMode=" + feeMode +
                ", sole=" + sole +
                ", theme='" + theme + '\'' +
                ", footnoteDesc='" + footnoteDesc + '\'' +
                ", screenEnd='" + screenEnd + '\'' +
                ", viewpager='" + viewpager + '\'' +
                ", viewpagerApps='" + viewpagerApps + '\'' +
                ", consoleAdmin='" + consoleAdmin + '\'' +
                ", externalUpdateTime='" + externalUpdateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", jsonData='" + jsonData + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", keyword='" + keyword + '\'' +
                ", episodes=" + episodes +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        // Setters do no validation, so any int, including negative values, is stored exactly as
        // given.
        this.id = id;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        // String setters accept null, which toString prints as 'null' and the Parcel round trip
        // keeps as null.
        this.externalId = externalId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlayTimesExternal() {
        return playTimesExternal;
    }

    public void setPlayTimesExternal(int playTimesExternal) {
        this.playTimesExternal = playTimesExternal;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public int getSearchTimes() {
        return searchTimes;
    }

    public void setSearchTimes(int searchTimes) {
        this.searchTimes = searchTimes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExternalType() {
        return externalType;
    }

    public void setExternalType(String externalType) {
        this.externalType = externalType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getScriptWriter() {
        return scriptWriter;
    }

    public void setScriptWriter(String scriptWriter) {
        this.scriptWriter = scriptWriter;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getEpisodeGroupBan() {
        return episodeGroupBan;
    }

    public void setEpisodeGroupBan(String episodeGroupBan) {
        this.episodeGroupBan = episodeGroupBan;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPremiereTime() {
        return premiereTime;
    }

    public void setPremiereTime(String premiereTime) {
        this.premiereTime = premiereTime;
    }

    public String getSeasonNum() {
        return seasonNum;
    }

    public void setSeasonNum(String seasonNum) {
        this.seasonNum = seasonNum;
    }

    public int getEpisodeNum() {
        return episodeNum;
    }

    public void setEpisodeNum(int episodeNum) {
        this.episodeNum = episodeNum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public String getPosterImageHorizUrl() {
        return posterImageHorizUrl;
    }

    public void setPosterImageHorizUrl(String posterImageHorizUrl) {
        this.posterImageHorizUrl = posterImageHorizUrl;
    }

    public String getAword() {
        return aword;
    }

    public void setAword(String aword) {
        this.aword = aword;
    }

    public String getMovieMark() {
        return movieMark;
    }

    public void setMovieMark(String movieMark) {
        this.movieMark = movieMark;
    }

    public String getStarring() {
        return starring;
    }

    public void setStarring(String starring) {
        this.starring = starring;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getEndStatus() {
        return endStatus;
    }

    public void setEndStatus(int endStatus) {
        this.endStatus = endStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFxCmCode() {
        return fxCmCode;
    }

    public void setFxCmCode(String fxCmCode) {
        this.fxCmCode = fxCmCode;
    }

    public String getFxCmId() {
        return fxCmId;
    }

    public void setFxCmId(String fxCmId) {
        this.fxCmId = fxCmId;
    }

    public int getFeeMode() {
        return feeMode;
    }

    public void setFeeMode(int feeMode) {
        this.feeMode = feeMode;
    }

    public int getSole() {
        return sole;
    }

    public void setSole(int sole) {
        this.sole = sole;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getFootnoteDesc() {
        return footnoteDesc;
    }

    public void setFootnoteDesc(String footnoteDesc) {
        this.footnoteDesc = footnoteDesc;
    }

    public String getScreenEnd() {
        return screenEnd;
    }

    public void setScreenEnd(String screenEnd) {
        this.screenEnd = screenEnd;
    }

    public String getViewpager() {
        return viewpager;
    }

    public void setViewpager(String viewpager) {
        this.viewpager = viewpager;
    }

    public String getViewpagerApps() {
        return viewpagerApps;
    }

    public void setViewpagerApps(String viewpagerApps) {
        this.viewpagerApps = viewpagerApps;
    }

    public String getConsoleAdmin() {
        return consoleAdmin;
    }

    public void setConsoleAdmin(String consoleAdmin) {
        this.consoleAdmin = consoleAdmin;
    }

    public String getExternalUpdateTime() {
        return externalUpdateTime;
    }

    public void setExternalUpdateTime(String externalUpdateTime) {
        this.externalUpdateTime = externalUpdateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the returned list are
     * seen by this object and by any later parcelling.
     */
    public List<Episodes> getEpisodes() {
        return episodes;
    }

    /**
     * Stores the given reference without copying and accepts null; a later writeToParcel sends
     * whatever the list holds at that moment.
     */
    public void setEpisodes(List<Episodes> episodes) {
        this.episodes = episodes;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring that the flattened form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes, and whether each is an int or a String, is the layout that
        // the Parcel constructor and readFromParcel rely on, because a Parcel stores values by
        // position with no field names. Example: inserting a writeInt right after id without the
        // matching read would make original receive the new value and shift every later field by
        // one slot, so Strings would be read where ints were written.
        dest.writeInt(this.id);
        dest.writeInt(this.original);
        // writeString accepts null and records it as null, so readString returns null for that
        // slot rather than an empty string.
        dest.writeString(this.externalId);
        dest.writeString(this.name);
        dest.writeInt(this.playTimesExternal);
        dest.writeInt(this.playTimes);
        dest.writeInt(this.searchTimes);
        dest.writeInt(this.type);
        dest.writeString(this.externalType);
        dest.writeString(this.tag);
        dest.writeString(this.director);
        dest.writeString(this.scriptWriter);
        dest.writeString(this.region);
        dest.writeString(this.episodeGroupBan);
        dest.writeString(this.language);
        dest.writeString(this.premiereTime);
        dest.writeString(this.seasonNum);
        dest.writeInt(this.episodeNum);
        dest.writeString(this.desc);
        dest.writeString(this.posterImageUrl);
        dest.writeString(this.posterImageHorizUrl);
        dest.writeString(this.aword);
        dest.writeString(this.movieMark);
        dest.writeString(this.starring);
        dest.writeString(this.year);
        dest.writeInt(this.endStatus);
        dest.writeInt(this.status);
        dest.writeString(this.source);
        dest.writeString(this.fxCmCode);
        dest.writeString(this.fxCmId);
        dest.writeInt(this.feeMode);
        dest.writeInt(this.sole);
        dest.writeString(this.theme);
        dest.writeString(this.footnoteDesc);
        dest.writeString(this.screenEnd);
        dest.writeString(this.viewpager);
        dest.writeString(this.viewpagerApps);
        dest.writeString(this.consoleAdmin);
        dest.writeString(this.externalUpdateTime);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.jsonData);
        dest.writeString(this.h5Url);
        dest.writeString(this.keyword);
        // writeTypedList writes the element count and then each element. For an empty list the
        // count is 0 and the reader gets an empty ArrayList. For a null list it writes a marker
        // that makes createTypedArrayList return null, so a null episodes field survives the round
        // trip as null.
        dest.writeTypedList(episodes);
    }

    /**
     * Refills this existing object from a Parcel in the same order as the constructor below,
     * overwriting every field including the episodes reference. The Parcel must be positioned at
     * the start of data produced by writeToParcel, or every field is read from the wrong slot.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.original = source.readInt();
        this.externalId = source.readString();
        this.name = source.readString();
        this.playTimesExternal = source.readInt();
        this.playTimes = source.readInt();
        this.searchTimes = source.readInt();
        this.type = source.readInt();
        this.externalType = source.readString();
        this.tag = source.readString();
        this.director = source.readString();
        this.scriptWriter = source.readString();
        this.region = source.readString();
        this.episodeGroupBan = source.readString();
        this.language = source.readString();
        this.premiereTime = source.readString();
        this.seasonNum = source.readString();
        this.episodeNum = source.readInt();
        this.desc = source.readString();
        this.posterImageUrl = source.readString();
        this.posterImageHorizUrl = source.readString();
        this.aword = source.readString();
        this.movieMark = source.readString();
        this.starring = source.readString();
        this.year = source.readString();
        this.endStatus = source.readInt();
        this.status = source.readInt();
        // Here the parameter named source hides the field of the same name, so this.source is the
        // String field and source.readString() reads from the Parcel.
        this.source = source.readString();
        this.fxCmCode = source.readString();
        this.fxCmId = source.readString();
        this.feeMode = source.readInt();
        this.sole = source.readInt();
        this.theme = source.readString();
        this.footnoteDesc = source.readString();
        this.screenEnd = source.readString();
        this.viewpager = source.readString();
        this.viewpagerApps = source.readString();
        this.consoleAdmin = source.readString();
        this.externalUpdateTime = source.readString();
        this.createTime = source.readString();
        this.updateTime = source.readString();
        this.jsonData = source.readString();
        this.h5Url = source.readString();
        this.keyword = source.readString();
        // Builds a new ArrayList of Episodes, or null, replacing any list the object held, so a
        // reference obtained earlier from getEpisodes no longer reflects this object's state.
        this.episodes = source.createTypedArrayList(Episodes.CREATOR);

    }

    /**
     * Leaves every field at its Java default so values can be filled in through the setters.
     */
    public Video() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them and is the path CREATOR uses.
     * Its sequence must stay identical to readFromParcel, so that both produce the same object
     * from the same bytes.
     */
    protected Video(Parcel in) {
        this.id = in.readInt();
        this.original = in.readInt();
        this.externalId = in.readString();
        this.name = in.readString();
        this.playTimesExternal = in.readInt();
        this.playTimes = in.readInt();
        this.searchTimes = in.readInt();
        this.type = in.readInt();
        this.externalType = in.readString();
        this.tag = in.readString();
        this.director = in.readString();
        this.scriptWriter = in.readString();
        this.region = in.readString();
        this.episodeGroupBan = in.readString();
        this.language = in.readString();
        this.premiereTime = in.readString();
        this.seasonNum = in.readString();
        this.episodeNum = in.readInt();
        this.desc = in.readString();
        this.posterImageUrl = in.readString();
        this.posterImageHorizUrl = in.readString();
        this.aword = in.readString();
        this.movieMark = in.readString();
        this.starring = in.readString();
        this.year = in.readString();
        this.endStatus = in.readInt();
        this.status = in.readInt();
        this.source = in.readString();
        this.fxCmCode = in.readString();
        this.fxCmId = in.readString();
        this.feeMode = in.readInt();
        this.sole = in.readInt();
        this.theme = in.readString();
        this.footnoteDesc = in.readString();
        this.screenEnd = in.readString();
        this.viewpager = in.readString();
        this.viewpagerApps = in.readString();
        this.consoleAdmin = in.readString();
        this.externalUpdateTime = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.jsonData = in.readString();
        this.h5Url = in.readString();
        this.keyword = in.readString();
        // createTypedArrayList needs the Episodes CREATOR to rebuild each element, and it consumes
        // the count and the elements written by writeTypedList.
        this.episodes = in.createTypedArrayList(Episodes.CREATOR);
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR, and the Android
     * framework looks it up by that name to rebuild Video objects, so renaming or removing it
     * breaks unparcelling.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, so this path reads the layout through
            // that constructor rather than through readFromParcel.
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; the caller fills
            // them when unparcelling a Video array.
            return new Video[size];
        }
    };
}
