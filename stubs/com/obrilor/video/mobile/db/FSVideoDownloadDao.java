package com.obrilor.video.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavia.xm.download.FsOfflineObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video SDK core's download table (core can't be had): the offline tasks kept
 * in SQLite, values always passed as parameters.
 */
public class FSVideoDownloadDao {

    private static final String TABLE = "video_download";
    private static final FSVideoDownloadDao sInstance = new FSVideoDownloadDao();
    private SQLiteOpenHelper mHelper;
    private Context mContext;

    public static FSVideoDownloadDao getInstance() {
        return sInstance;
    }

    /**
     * Opens the table of the application's database; a new application reopens it.
     */
    public synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (app == mContext) {
            return;
        }
        mContext = app;
        if (mHelper != null) {
            mHelper.close();
        }
        mHelper = new SQLiteOpenHelper(app, "fs_video_download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (download_id TEXT PRIMARY KEY, save_dir_path TEXT, path TEXT,"
                        + " file_name TEXT, download_url TEXT, size INTEGER, done INTEGER, status INTEGER,"
                        + " resolution INTEGER, extras TEXT, ce_code TEXT, cm_code TEXT, is_vip INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void insertOrUpdate(FsOfflineObject object) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = FSDbVideoDownloadEntity.values(object);
        if (db.update(TABLE, values, "download_id = ?", new String[]{object.downloadId}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    public FSDbVideoDownloadEntity queryEntityByDownloadId(String downloadId) {
        List<FSDbVideoDownloadEntity> list = query("download_id = ?", new String[]{downloadId});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Every record, oldest first.
     */
    public List<FSDbVideoDownloadEntity> queryAll() {
        return query(null, null);
    }

    public void delete(String downloadId) {
        mHelper.getWritableDatabase().delete(TABLE, "download_id = ?", new String[]{downloadId});
    }

    private List<FSDbVideoDownloadEntity> query(String selection, String[] args) {
        List<FSDbVideoDownloadEntity> list = new ArrayList<>();
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, FSDbVideoDownloadEntity.COLUMNS, selection, args,
                null, null, "rowid")) {
            while (c.moveToNext()) {
                list.add(new FSDbVideoDownloadEntity(c));
            }
        }
        return list;
    }
}
