package com.obrilor.video.mobile.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.milavia.xm.download.FsOfflineObject;

/**
 * Stand-in for the video SDK core's download record (core can't be had): one row of the download
 * table, read back as the offline task it stores.
 */
public class FSDbVideoDownloadEntity extends FsOfflineObject {

    static final String[] COLUMNS = {"download_id", "save_dir_path", "path", "file_name", "download_url",
            "size", "done", "status", "resolution", "extras", "ce_code", "cm_code", "is_vip"};

    FSDbVideoDownloadEntity(Cursor c) {
        downloadId = c.getString(0);
        dirPath = c.getString(1);
        path = c.getString(2);
        fileName = c.getString(3);
        downloadUrl = c.getString(4);
        size = c.getLong(5);
        done = c.getLong(6);
        status = c.getInt(7);
        resolution = c.getInt(8);
        extras = c.getString(9);
        vid = ceCode = c.getString(10);
        cmCode = c.getString(11);
        isVip = c.getInt(12);
        downloadType = downloadUrl == null || downloadUrl.isEmpty() ? 0 : 2;
    }

    static ContentValues values(FsOfflineObject o) {
        ContentValues v = new ContentValues();
        Object[] row = {o.downloadId, o.dirPath, o.path, o.fileName, o.downloadUrl, o.size, o.done, o.status,
                o.resolution, o.extras, o.vid, o.cmCode, o.isVip};
        for (int i = 0; i < COLUMNS.length; i++) {
            v.put(COLUMNS[i], row[i] == null ? null : String.valueOf(row[i]));
        }
        return v;
    }

    public int getStatus() {
        return status;
    }

    public String getSaveDirPath() {
        return dirPath;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public ContentValues getSqlValues() {
        return values(this);
    }
}
