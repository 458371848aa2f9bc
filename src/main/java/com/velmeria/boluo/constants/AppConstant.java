/*
 * Gathers app-wide constants: plain string keys and agreement addresses, then five lists of Title
 * objects built once when the class loads. Each list is filled by a double-brace initializer,
 * which is an anonymous ArrayList subclass whose instance block calls add in the written order.
 * Because of that, an entry's index in a list follows its position in the source.
 */
package com.velmeria.boluo.constants;

import com.velmeria.boluo.entity.Title;

import java.util.ArrayList;
import java.util.List;

public class AppConstant {
    public static final String USER_INFO = "userInfo";
    public static final String PLAY_HISTORY = "playHistory";
    public static final String Collection_HISTORY = "collectionHistory";
    public static final String KEYWORD_HISTORY = "keywordHistory";
    public static final String VIDEO_DATA = "data";
    //是否同意过隐私框
    public static final String PRIVACY_FLAG = "privacyFlag";
    //用户协议
    public static final String USER_CONTENT_URL = "http://api.agreements.example/agreement/app/user?appName=SampleVideoApp&appCompany=SampleCompany";
    //隐私政策
    public static final String PRIVACY_CONTENT_URL = "http://api.agreements.example/agreement/app/privacy?appName=SampleVideoApp&appCompany=SampleCompany";

    /**
     * Each Title here gets the same Chinese text twice. The exception is the first entry, "全部",
     * whose second argument is an empty string. The list holds 14 entries.
     */
    public static final List<Title> TAG_TITLE = new ArrayList<Title>(){
        {
            add(new Title("全部",""));
            add(new Title("剧情","剧情"));
            add(new Title("喜剧","喜剧"));
            add(new Title("恐怖","恐怖"));
            add(new Title("魔幻","魔幻"));
            add(new Title("战争","战争"));
            add(new Title("都市/爱情","都市/爱情"));
            add(new Title("惊险","惊险"));
            add(new Title("娱乐","娱乐"));
            add(new Title("伦理","伦理"));
            add(new Title("动漫","动漫"));
            add(new Title("历史","历史"));
            add(new Title("真人秀","真人秀"));
            add(new Title("其他","其他"));
        }};

    public static final List<Title> REGION_TITLE = new ArrayList<Title>(){
        {
            add(new Title("全部",""));
            add(new Title("中国","中国"));
            add(new Title("美国","美国"));
            add(new Title("韩国","韩国"));
            add(new Title("英国","英国"));
            add(new Title("日本","日本"));
            add(new Title("泰国","泰国"));
            add(new Title("其他","其他"));
        }};

    /**
     * Unlike the lists above, the second arguments here are numeric strings with gaps (1, 2, 4, 5,
     * 8, 10, 11), so an entry's index is not its value. For example, index 3, "动漫", carries "4".
     */
    public static final List<Title> TYPE_TITLE = new ArrayList<Title>(){
        {
            add(new Title("全部",""));
            add(new Title("电影","1"));
            add(new Title("电视剧","2"));
            add(new Title("动漫","4"));
            add(new Title("短视频","5"));
            add(new Title("解说","8"));
            add(new Title("综艺","10"));
            add(new Title("少儿","11"));
        }};

    /**
     * After the leading "全部" entry, years run downward from 2021 to 2010, giving 13 entries in
     * all. Nothing computes them from the current date.
     */
    public static final List<Title> YEAR_TITLE = new ArrayList<Title>(){
        {
            add(new Title("全部",""));
            add(new Title("2021","2021"));
            add(new Title("2020","2020"));
            add(new Title("2019","2019"));
            add(new Title("2018","2018"));
            add(new Title("2017","2017"));
            add(new Title("2016","2016"));
            add(new Title("2015","2015"));
            add(new Title("2014","2014"));
            add(new Title("2013","2013"));
            add(new Title("2012","2012"));
            add(new Title("2011","2011"));
            add(new Title("2010","2010"));
        }};

    /**
     * This list has no leading "全部" entry, so index 0 is "播放次数" with second argument "play_times".
     * Its second arguments are not copies of the labels.
     */
    public static final List<Title> SORT_TITLE = new ArrayList<Title>(){
        {
            add(new Title("播放次数","play_times"));
            add(new Title("搜索次数","search_times"));
            add(new Title("发布时间","create_time"));
        }};

    public static final String FX_APP_ID = "YOUR_FX_APP_ID";

}
