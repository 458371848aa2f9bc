/*
 * Static entry point that initialises the playback layer and hands out one shared player. Callers
 * run an init overload first, optionally loading ad placement ids into ADConstant and starting
 * FSAD, then call create to obtain the FSPlayerImp to play with.
 */
package com.milavia.xm;

import android.content.Context;

import com.milavia.xm.ad.ADConstant;
import com.milavia.xm.ad.FSAD;
import com.milavia.xm.ad.FunADParameter;
import com.obrilor.playsdk.callback.ObrilorPlayInitCallback;
import com.obrilor.playsdk.register.IAuthCodeGetter;

/**
 * 普通正片播放流程：
 *          1.初始化播放器
 *          2.调用全局设置/广告设置的重载方法
 *          3.播放
 */
public class FSPlayer {

	
	/**
	 * Shared across all create calls and built on the first one.
	 */
	public static FSPlayerImp mInstance;
	
	/**
     * 创建播放器
     */
    public static FSIVideoPlayer create(Context context, FSCallback callBack) {
    	// Only the first call uses context; later calls reuse the instance and just swap in the
    	// new callback.
    	if(mInstance == null){
    		mInstance = new FSPlayerImp(context, callBack);
    	}else{
    		mInstance.setCallBack(callBack);
    	}
        return mInstance;
    }
	
	/**
     * 初始化播放器
     * 
     * @param context
     * @param uid
     * @param authCodeGetter
     * @param listener
     */
    public static void init(Context context, String uid,
			final IAuthCodeGetter authCodeGetter, final ObrilorPlayInitCallback listener) {
    	FSPlayerImp.init(context,uid,authCodeGetter,listener);
    }
    
    /**
     * 广告参数设置
     * @param context
     * @param uid
     * @param authCodeGetter
     * @param isNeedAd 是否需要广告播放。
     * @param ad_param 广告调用参数
     * @param listener
     */
	public static void init(Context context, String uid,
			final IAuthCodeGetter authCodeGetter, boolean isNeedAd, FunADParameter ad_param,
			final ObrilorPlayInitCallback listener) {
		
		// With a null ad_param the ADConstant ids keep the values they already had; they must be
		// written before FSAD.init reads AD_APP_ID.
		if(ad_param != null){
			ADConstant.AD_APP_ID =ad_param.getAd_app_id();
			ADConstant.PLAY_PRE_MEDIA_AD_ID = ad_param.getPre_media_adp();
			ADConstant.PLAY_PREPARED_AD_ID = ad_param.getPlay_prepared_adp();
			ADConstant.PLAY_PAUSE_AD_ID = ad_param.getPlay_pause_adp();
			ADConstant.PLAY_MID_10_AD_ID = ad_param.getPlay_middle_10_adp();
			ADConstant.PLAY_MID_20_AD_ID = ad_param.getPlay_middle_20_adp();
			ADConstant.PLAY_MID_30_AD_ID = ad_param.getPlay_middle_30_adp();
			ADConstant.PLAY_TRY_END_AD_ID = ad_param.getPlay_try_end_adp();
			ADConstant.PLAY_COMPLETE_AD_ID = ad_param.getPlay_complete_adp();
		}
		ADConstant.IS_NEED_AD = isNeedAd;
		if(isNeedAd)
			try {
				FSAD.init(context, ADConstant.AD_APP_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}catch (Throwable e) {
				e.printStackTrace();
			}
		FSPlayerImp.init(context, uid, authCodeGetter, listener);
	}
    
}
