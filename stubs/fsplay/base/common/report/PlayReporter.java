package fsplay.base.common.report;

import android.content.Context;

import com.obrilor.http.FSHttpParams;
import com.obrilor.http.FsTemplateHttpHandler;
import com.obrilor.http.OnComCallback;
import com.obrilor.playsdk.constant.ObrilorConstants;
import com.obrilor.playsdk.util.FSDevicesTools;
import com.obrilor.video.das.FSDas;
import com.obrilor.video.entity.FSBaseEntity;
import com.obrilor.video.exception.FSDasException;
import com.obrilor.video.logger.FSLogcat;

import sdk.net.api.config.ApiUrls;

/**
 * Stand-in for the video SDK core's play reporter (core can't be had): each report is one GET to
 * the SDK server's report address (the stand-in server records it), answered in the background.
 * The action names it: request, simple (a play URL arrived), full (the request's result: 0 played,
 * -1 failed) and end (a play ended).
 */
public class PlayReporter {

    public static class ReportData {
        public long startTime;
    }

    public static void reportRequest(String cmCode, String ceCode, int videoType, String shortVideoId) {
        send("request", cmCode, ceCode, shortVideoId, videoType);
    }

    public static void reportSimple(String cmCode, String ceCode, String shortVideoId, int videoType,
                                    String packageName, String appName) {
        send("simple", cmCode, ceCode, shortVideoId, videoType, "pkg", packageName, "app_name", appName);
    }

    public static void reportFull(String cmCode, String ceCode, String shortVideoId, String infohash, String playKey,
                                  int result, long duration, int bufferCount, int videoType, String packageName,
                                  String appName, String uid, int fromType, String errCode, String errMsg,
                                  String errDetail, Context ctx) {
        send("full", cmCode, ceCode, shortVideoId, videoType, "infohash", infohash, "play_key", playKey,
                "result", result, "duration", duration, "buffer_count", bufferCount, "pkg", packageName,
                "app_name", appName, "uid", uid, "from_type", fromType, "err_code", errCode, "err_msg", errMsg,
                "err_detail", errDetail, "oaid", FSDevicesTools.getOAID(ctx));
    }

    public static void reportPlayEnd(String ceCode, String cmCode, String playKey, int videoType, int sourceType,
                                     long duration) {
        send("end", cmCode, ceCode, "", videoType, "play_key", playKey, "source_type", sourceType, "duration", duration);
    }

    private static void send(final String action, String cmCode, String ceCode, String shortVideoId, int videoType,
                             Object... more) {
        FSHttpParams params = FSHttpParams.newParams().put("action", action).put("appid", ObrilorConstants.APP_ID)
                .put("uc", ObrilorConstants.UC).put("cm_code", cmCode).put("ce_code", ceCode)
                .put("short_video_id", shortVideoId).put("video_type", String.valueOf(videoType));
        for (int i = 0; i < more.length; i += 2) {
            params.put((String) more[i], more[i + 1] == null ? null : String.valueOf(more[i + 1]));
        }
        try {
            FSDas.getInstance().get(ApiUrls.REPORT_URL, params, new FsTemplateHttpHandler<>(new OnComCallback<FSBaseEntity>() {
                @Override
                public void onSuccess(FSBaseEntity response) {
                    FSLogcat.d("PlayReporter", action + " reported");
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    FSLogcat.e("PlayReporter", action + " report failed: " + errCode + " " + errMsg);
                }
            }, FSBaseEntity.class));
        } catch (FSDasException e) {
            FSLogcat.e("PlayReporter", action + " report not sent: " + e.getMessage());
        }
    }
}
