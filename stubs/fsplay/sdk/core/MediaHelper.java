package fsplay.sdk.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.milavia.xm.download.IOfflineVendor;
import com.obrilor.video.mobile.db.FSDbVideoDownloadEntity;
import com.obrilor.video.mobile.db.FSVideoDownloadDao;
import com.obrilor.video.mobile.entity.FSMediaPlayInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import sdk.core.offline.download.DownloadHelper;

/**
 * Stand-in for the video SDK core's media helpers (core can't be had): the local copy of an
 * episode, the report encoding of play keys, the stream of a definition.
 */
public class MediaHelper {

    /**
     * Answers at once: true with the file's URL when the download of ceCode at this definition is
     * complete and its file is whole on disk, else false.
     */
    public static void requestMedia(Context ctx, String ceCode, int definition, PlayRequestCallback callback) {
        FSDbVideoDownloadEntity entity = null;
        if (!TextUtils.isEmpty(ceCode)) {
            FSVideoDownloadDao.getInstance().init(ctx);
            entity = FSVideoDownloadDao.getInstance().queryEntityByDownloadId(
                    DownloadHelper.buildDownloadId(ceCode, definition, DownloadHelper.getDirPath(ctx)));
        }
        File file = entity == null || entity.getStatus() != IOfflineVendor.STATUS_COMPLETED ? null
                : new File(entity.getPath(), entity.getFileName());
        if (file != null && file.length() > 0 && file.length() == entity.getSize()) {
            callback.onResult(true, Uri.fromFile(file).toString());
        } else {
            callback.onResult(false, "");
        }
    }

    /**
     * URL-safe Base64 of the text; "" for none.
     */
    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * The stream whose definition code is the one asked for, or null.
     */
    public static FSMediaPlayInfo.FSPlayDetail findDetail(String definitionCode, List<FSMediaPlayInfo.FSPlayDetail> details) {
        if (details != null) {
            for (FSMediaPlayInfo.FSPlayDetail detail : details) {
                if (detail != null && TextUtils.equals(definitionCode, detail.getDefinition_code())) {
                    return detail;
                }
            }
        }
        return null;
    }
}
