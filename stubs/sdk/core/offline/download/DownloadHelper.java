package sdk.core.offline.download;

import android.content.Context;

import com.milavia.xm.download.FsOfflineObject;
import com.milavia.xm.download.IOfflineVendor;

import java.io.File;

/**
 * Stand-in for the video SDK core's download naming (core can't be had): where offline copies
 * live, and the ids and folders of the tasks.
 */
public class DownloadHelper {

    public static String getDirPath(Context ctx) {
        File dir = new File(ctx.getApplicationContext().getFilesDir(), "fs_offline");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Same episode, resolution and folder give the same id.
     */
    public static String buildDownloadId(String ceCode, int resolution, String dirPath) {
        return buildFileKey(ceCode, resolution) + "_" + Integer.toHexString(String.valueOf(dirPath).hashCode());
    }

    public static String buildFileKey(String ceCode, int resolution) {
        return ceCode + "_" + resolution;
    }

    /**
     * A new task that keeps its file, fileKey.mp4, in its own folder fileKey under dirPath.
     */
    public static FsOfflineObject createObject(String downloadId, String dirPath, int resolution, String extras, String fileKey) {
        FsOfflineObject object = new FsOfflineObject();
        object.downloadId = downloadId;
        object.dirPath = new File(dirPath, fileKey).getAbsolutePath();
        object.path = object.dirPath;
        object.fileName = fileKey + ".mp4";
        object.resolution = resolution;
        object.extras = extras;
        object.status = IOfflineVendor.STATUS_UNCOMPLETED_DEFAULT;
        return object;
    }
}
