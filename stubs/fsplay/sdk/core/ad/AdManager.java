package fsplay.sdk.core.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.milavia.xm.ad.FunAdLoadListener;
import com.obrilor.video.mobile.entity.FSMediaPlayInfo;

/**
 * Plain stand-in for the ad service (an ad service that can't be had): there is no ad view and
 * no controller, and every show call tells the listener that no ad is shown, so playback goes on.
 */
public class AdManager {

    public interface AdController {

        void onFSViewPause();

        void onFSViewResume();

        void onFSViewDestroy();
    }

    public static View getAdView() {
        return null;
    }

    public static AdController getAdController() {
        return null;
    }

    public static void showPreMediaAd(Activity activity, Context ctx, FrameLayout adLayout, String ceCode,
                                      FunAdLoadListener listener) {
        noAd(listener);
    }

    public static void showPauseAd(Activity activity, FSMediaPlayInfo.EpisodeInfo episode, String adId,
                                   FunAdLoadListener listener) {
        noAd(listener);
    }

    public static void showMiddleAd(Activity activity, String adId, FSMediaPlayInfo.EpisodeInfo episode,
                                    FunAdLoadListener listener) {
        noAd(listener);
    }

    public static void showAd(Activity activity, String adId, FSMediaPlayInfo.EpisodeInfo episode,
                              FunAdLoadListener listener) {
        noAd(listener);
    }

    private static void noAd(FunAdLoadListener listener) {
        if (listener != null) {
            listener.onAdShow(false);
        }
    }
}
