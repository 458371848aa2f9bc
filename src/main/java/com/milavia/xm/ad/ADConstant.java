/*
 * Plain process-wide statics: IS_NEED_AD starts false and every ID starts empty, and any code can
 * read or overwrite them directly.
 */
package com.milavia.xm.ad;

/**
 * Process-wide ad settings. FSPlayer.init with ad parameters overwrites them.
 */
public class ADConstant {

    public static boolean IS_NEED_AD = false;
    public static String AD_APP_ID = "";
    public static String PLAY_PRE_MEDIA_AD_ID = "";
    public static String PLAY_PREPARED_AD_ID = "";
    public static String PLAY_PAUSE_AD_ID = "";
    public static String PLAY_MID_10_AD_ID = "";
    public static String PLAY_MID_20_AD_ID = "";
    public static String PLAY_MID_30_AD_ID = "";
    public static String PLAY_TRY_END_AD_ID = "";
    public static String PLAY_COMPLETE_AD_ID = "";
}
