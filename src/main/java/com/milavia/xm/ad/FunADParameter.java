/*
 * Carries the ad app ID and the per-slot ad IDs as public fields, which stay null until assigned;
 * there are no setters, and each getter returns its field unchanged.
 */
package com.milavia.xm.ad;

/**
 * 广告调用参数：广告应用ID与各广告位ID
 */
public class FunADParameter {

    public String ad_app_id;
    public String pre_media_adp;
    public String play_prepared_adp;
    public String play_pause_adp;
    /**
     * The 10, 20 and 30 slots match ADConstant's PLAY_MID IDs by name only; nothing in this class
     * links the two.
     */
    public String play_middle_10_adp;
    public String play_middle_20_adp;
    public String play_middle_30_adp;
    public String play_try_end_adp;
    public String play_complete_adp;

    public String getAd_app_id() {
        return ad_app_id;
    }

    public String getPre_media_adp() {
        return pre_media_adp;
    }

    public String getPlay_prepared_adp() {
        return play_prepared_adp;
    }

    public String getPlay_pause_adp() {
        return play_pause_adp;
    }

    public String getPlay_middle_10_adp() {
        return play_middle_10_adp;
    }

    public String getPlay_middle_20_adp() {
        return play_middle_20_adp;
    }

    public String getPlay_middle_30_adp() {
        return play_middle_30_adp;
    }

    public String getPlay_try_end_adp() {
        return play_try_end_adp;
    }

    public String getPlay_complete_adp() {
        return play_complete_adp;
    }
}
