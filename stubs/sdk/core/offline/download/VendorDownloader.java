package sdk.core.offline.download;

import static com.milavia.xm.download.IOfflineVendor.*;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.milavia.xm.download.ExtraMediaInfo;
import com.milavia.xm.download.FsOfflineObject;
import com.obrilor.http.FSHttp;
import com.obrilor.http.FsHttpApi;
import com.obrilor.playsdk.util.FSPlayPreference;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.mobile.api.FSNative;
import com.obrilor.video.mobile.api.FSNativeResponse;
import com.obrilor.video.mobile.api.Util;
import com.obrilor.video.mobile.db.FSVideoDownloadDao;
import com.obrilor.video.mobile.entity.FSMediaPlayInfo;
import com.obrilor.video.mobile.manage.DownloadUrl;
import com.obrilor.video.mobile.manage.TransferConstants.TaskManageKey;
import com.obrilor.video.net.FSNetMonitor;
import com.obrilor.video.task.FSExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;
import sdk.net.api.config.ApiUrls;

/**
 * Stand-in for the video SDK core's offline downloader and the P2P engine's download side (core
 * and engine can't be had). Tasks live in the download table alone; at most getMaxDownloadCount
 * fetch at once, the rest wait. The engine fetches a task's media by infohash from the stand-in
 * server over plain HTTP into the task's folder, resuming with a Range request. Status, progress
 * and errors reach the listener on the main thread.
 */
public class VendorDownloader {

    private static final String TAG = "VendorDownloader";
    private static final Map<String, P2pTask> sP2pTasks = new ConcurrentHashMap<>();
    private static VendorDownloader sActive;
    private OnOfflineListener mListener;

    /**
     * Opens the table; a task that was fetching when the process ended is stopped.
     */
    public void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        FSPlayPreference.getInstance().init(app);
        FSNetMonitor.getInstance().init(app);
        FSVideoDownloadDao.getInstance().init(app);
        for (FsOfflineObject task : getAllOfflineTask()) {
            if (isRunning(task)) {
                task.status = STATUS_UNCOMPLETED_STOP;
                FSVideoDownloadDao.getInstance().insertOrUpdate(task);
            }
        }
        sActive = this;
    }

    public void setListener(OnOfflineListener listener) {
        mListener = listener;
    }

    public FsOfflineObject getTask(String downloadId) {
        return FSVideoDownloadDao.getInstance().queryEntityByDownloadId(downloadId);
    }

    public List<FsOfflineObject> getAllOfflineTask() {
        return new ArrayList<>(FSVideoDownloadDao.getInstance().queryAll());
    }

    public List<OfflineObject> getAllTask() {
        return new ArrayList<>(getAllOfflineTask());
    }

    public List<OfflineObject> getCompletedTask() {
        return new ArrayList<>(tasks(true));
    }

    public List<OfflineObject> getUncompletedTask() {
        return new ArrayList<>(tasks(false));
    }

    public int getMaxDownloadCount() {
        return FSPlayPreference.getInstance().getInt(FSPlayPreference.PreferenceID.PREF_P2P_MAX_DOWNLOAD_COUNT);
    }

    /**
     * Keeps the task, its play info already applied, and queues it.
     */
    public void startDownload(ExtraMediaInfo mediaInfo, FsOfflineObject object, FSMediaPlayInfo.FSPlayDetail detail,
                              FSMediaPlayInfo.EpisodeInfo episode) {
        new File(object.dirPath).mkdirs();
        setStatus(object, STATUS_UNCOMPLETED_WAIT);
        schedule();
    }

    /**
     * Stops a waiting or fetching task, else queues it; false for a completed or unknown one.
     */
    public boolean startOrStopTask(String downloadId, String source) {
        FsOfflineObject task = getTask(downloadId);
        if (task == null || task.status == STATUS_COMPLETED) {
            return false;
        }
        if (isRunning(task)) {
            stop(task);
        } else {
            setStatus(task, STATUS_UNCOMPLETED_WAIT);
        }
        schedule();
        return true;
    }

    public void startAll() {
        for (FsOfflineObject task : tasks(false)) {
            if (!isRunning(task)) {
                setStatus(task, STATUS_UNCOMPLETED_WAIT);
            }
        }
        schedule();
    }

    public boolean startAll(int tag, String source) {
        startAll();
        return true;
    }

    public void stopAll() {
        for (FsOfflineObject task : tasks(false)) {
            if (isRunning(task)) {
                stop(task);
            }
        }
    }

    /**
     * Forgets the tasks and deletes their folders.
     */
    public void removeTasks(List<String> downloadIds) {
        for (String id : downloadIds) {
            FsOfflineObject task = getTask(id);
            if (task != null) {
                manageTask(TaskManageKey.DELETETASK.code, task.downloadUrl, task.fileName);
                File[] files = new File(task.dirPath).listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    files[i].delete();
                }
                new File(task.dirPath).delete();
                FSVideoDownloadDao.getInstance().delete(id);
            }
        }
        schedule();
    }

    public void quit() {
        stopAll();
        mListener = null;
        if (sActive == this) {
            sActive = null;
        }
    }

    /**
     * Stores and announces the status; a task set going starts fetching.
     */
    public void setStatus(OfflineObject task, int status) {
        if (task == null) {
            return;
        }
        task.status = status;
        FSVideoDownloadDao.getInstance().insertOrUpdate((FsOfflineObject) task);
        notifyListener(l -> l.onStatusChanged(task, status));
        if (status == STATUS_UNCOMPLETED_GOING && !fetch((FsOfflineObject) task)) {
            setStatus(task, STATUS_UNCOMPLETED_FAILED);
            notifyError(task, ERR_RUNTIME);
        }
    }

    public void notifyError(OfflineObject task, int errorCode) {
        notifyListener(l -> l.onError(task, errorCode));
    }

    private interface ListenerCall {
        void to(OnOfflineListener listener);
    }

    private void notifyListener(ListenerCall call) {
        FsHttpApi.getMainHandler().post(() -> {
            OnOfflineListener listener = mListener;
            if (listener != null) {
                call.to(listener);
            }
        });
    }

    private List<FsOfflineObject> tasks(boolean completed) {
        List<FsOfflineObject> list = new ArrayList<>();
        for (FsOfflineObject task : getAllOfflineTask()) {
            if ((task.status == STATUS_COMPLETED) == completed) {
                list.add(task);
            }
        }
        return list;
    }

    private static boolean isRunning(OfflineObject task) {
        return task.status == STATUS_UNCOMPLETED_WAIT || task.status == STATUS_UNCOMPLETED_GOING;
    }

    private void stop(FsOfflineObject task) {
        manageTask(TaskManageKey.STOPDOWNLOAD.code, task.downloadUrl, task.fileName);
        setStatus(task, STATUS_UNCOMPLETED_STOP);
    }

    /**
     * Sets waiting tasks going while fewer than the maximum are.
     */
    private void schedule() {
        int going = 0;
        for (FsOfflineObject task : tasks(false)) {
            going += task.status == STATUS_UNCOMPLETED_GOING ? 1 : 0;
        }
        for (FsOfflineObject task : tasks(false)) {
            if (task.status == STATUS_UNCOMPLETED_WAIT && going++ < getMaxDownloadCount()) {
                setStatus(task, STATUS_UNCOMPLETED_GOING);
            }
        }
    }

    private boolean fetch(FsOfflineObject task) {
        try {
            String url = new DownloadUrl().mediaUrl(task.downloadUrl, task.ceCode, task.size, task.size, -1,
                    "null.fsp", task.fileName).encode();
            Object response = addP2pTask(1, url, task.fileName, task.path, 0, Util.getAvailableMemorySize(), true, false);
            return ((FSNativeResponse.ResponseTask) response).getError_code() <= 1
                    && manageTask(TaskManageKey.STARTDOWNLOAD.code, task.downloadUrl, task.fileName) == 0;
        } catch (FSNative.NativeException e) {
            FSLogcat.e(TAG, "p2p refused " + task.downloadId + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * An engine report on the main thread: a going task's progress, and whether it ended (true
     * complete, false failed).
     */
    private void fetched(String infohash, String fileName, long done, Boolean complete) {
        for (FsOfflineObject task : tasks(false)) {
            if (task.status == STATUS_UNCOMPLETED_GOING && TextUtils.equals(task.downloadUrl, infohash)
                    && TextUtils.equals(task.fileName, fileName)) {
                task.done = done;
                FSVideoDownloadDao.getInstance().insertOrUpdate(task);
                notifyListener(l -> l.onProgress(task, done, task.size));
                if (complete != null) {
                    setStatus(task, complete ? STATUS_COMPLETED : STATUS_UNCOMPLETED_FAILED);
                }
                if (Boolean.FALSE.equals(complete)) {
                    notifyError(task, ERR_NETWORK);
                }
            }
        }
        if (complete != null) {
            schedule();
        }
    }

    // ---- the P2P engine's download side ----

    private static class P2pTask {
        final String infohash;
        final File file;
        final long size;
        volatile boolean running;
        /** Counts the starts; a run goes on only while it is the latest. */
        volatile int run;

        P2pTask(String infohash, File file, long size) {
            this.infohash = infohash;
            this.file = file;
            this.size = size;
        }

        boolean isComplete() {
            return size > 0 && file.length() >= size;
        }
    }

    /**
     * Adds the task of a DownloadUrl (error_code 0) or finds it there (1). Its play URL is the
     * local file once complete, else the stream.
     */
    public static Object addP2pTask(int type, String url, String fileName, String saveDir, int index, long freeSpace,
                                    boolean download, boolean local) throws FSNative.NativeException {
        Uri uri = Uri.parse(url);
        String infohash = uri.getLastPathSegment();
        String size = uri.getQueryParameter("size");
        if (TextUtils.isEmpty(infohash) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(saveDir)
                || TextUtils.isEmpty(size) || !TextUtils.isDigitsOnly(size)) {
            throw new FSNative.NativeException("illegal p2p task " + url);
        }
        File file = new File(saveDir, fileName);
        P2pTask task = sP2pTasks.get(infohash + "/" + fileName);
        int errorCode = 1;
        if (task == null || !task.file.equals(file)) {
            task = new P2pTask(infohash, file, Long.parseLong(size));
            sP2pTasks.put(infohash + "/" + fileName, task);
            errorCode = 0;
        }
        String playUrl = task.isComplete() ? Uri.fromFile(file).toString() : ApiUrls.MEDIA_URL + infohash;
        return new FSNativeResponse.ResponseTask(infohash, fileName, errorCode, playUrl);
    }

    /**
     * Starts, stops or deletes an added task: 0 done, -1 no such task.
     */
    public static int manageTask(int code, String infohash, String fileName) {
        final P2pTask task = sP2pTasks.get(infohash + "/" + fileName);
        if (task == null) {
            return -1;
        }
        if (code == TaskManageKey.STARTDOWNLOAD.code) {
            if (!task.running) {
                task.running = true;
                final int run = ++task.run;
                FSExecutor.getInstance().submit(() -> transfer(task, run));
            }
        } else {
            task.running = false;
            if (code == TaskManageKey.DELETETASK.code) {
                sP2pTasks.remove(infohash + "/" + fileName);
                task.file.delete();
            }
        }
        return 0;
    }

    /**
     * A restarted task's run waits until the run it replaced has ended, so one run at a time
     * writes the file.
     */
    private static void transfer(P2pTask task, int run) {
        synchronized (task) {
            long done = task.file.length();
            if (!task.isComplete()) {
                task.file.getParentFile().mkdirs();
                Request request = new Request.Builder().url(ApiUrls.MEDIA_URL + task.infohash)
                        .header("Range", "bytes=" + done + "-").build();
                try (Response response = FSHttp.defaultHttpClient().client().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    done = response.code() == 206 ? done : 0;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(task.file, done > 0)) {
                        byte[] buffer = new byte[16 * 1024];
                        long reported = System.nanoTime();
                        for (int n; task.running && task.run == run && (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (System.nanoTime() - reported > 200_000_000L) {
                                reported = System.nanoTime();
                                report(task, done, null);
                            }
                        }
                    }
                } catch (IOException e) {
                    FSLogcat.e(TAG, "fetch " + task.infohash + " failed: " + e);
                }
            }
            if (task.run != run) {
                return;
            }
            boolean stopped = !task.running;
            task.running = false;
            if (task.isComplete() || !stopped) {
                report(task, task.file.length(), task.isComplete());
            }
        }
    }

    private static void report(P2pTask task, long done, Boolean complete) {
        FsHttpApi.getMainHandler().post(() -> {
            if (sActive != null) {
                sActive.fetched(task.infohash, task.file.getName(), done, complete);
            }
        });
    }
}
