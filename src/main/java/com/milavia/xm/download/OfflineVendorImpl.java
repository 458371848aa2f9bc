/*
 * Implements IOfflineVendor as a lazily created singleton that passes task operations to a
 * VendorDownloader built in init. init must run first. Until then the list getters return null,
 * control calls return false or do nothing, and addDownloadTask returns an empty id. Adding a task
 * first looks in the download database for a completed copy of the same ce_code and resolution and
 * tries to hand it to the p2p layer. Only when that check answers false does the private
 * addDownloadTask ask the play-URL service, pick an mp4 h264 stream for the resolution and start
 * the download.
 */
package com.milavia.xm.download;

import fsplay.sdk.core.MediaHelper;
import fsplay.sdk.core.PlayRequestCallback;
import sdk.core.offline.download.DownloadHelper;
import sdk.core.offline.download.VendorDownloader;
import sdk.net.api.config.ApiUrls;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milavia.xm.Definition;
import com.obrilor.http.FSHttpParams;
import com.obrilor.http.FsHttpApi;
import com.obrilor.http.FsTemplateHttpHandler;
import com.obrilor.http.OnComCallback;
import com.obrilor.playsdk.constant.FSError;
import com.obrilor.playsdk.constant.ObrilorConstants;
import com.obrilor.video.config.FSPreference;
import com.obrilor.video.das.FSDas;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.mobile.api.FSNative;
import com.obrilor.video.mobile.api.FSNativeResponse;
import com.obrilor.video.mobile.api.Util;
import com.obrilor.video.mobile.db.FSDbVideoDownloadEntity;
import com.obrilor.video.mobile.db.FSVideoDownloadDao;
import com.obrilor.video.mobile.entity.FSMediaPlayInfo;
import com.obrilor.video.mobile.entity.FSMediaPlayInfoResponse;
import com.obrilor.video.mobile.manage.DownloadUrl;
import com.obrilor.video.mobile.manage.TransferConstants;
import com.obrilor.video.net.FSNetMonitor;
import com.obrilor.video.task.FSExecutor;
import com.obrilor.video.util.FSDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineVendorImpl implements IOfflineVendor {

    public static final String TAG = "OfflineVendorImpl";
    /**
     * Published through the double-checked locking in getInstance. volatile makes sure no thread
     * sees a partly built instance.
     */
    public static volatile OfflineVendorImpl instance;
    /**
     * Static copy of the id given to setUserId. init loads the stored id into
     * ObrilorConstants.USER_ID but leaves this field as it was.
     */
    public static String mUserId;
    public Context mContext;
    public VendorDownloader mVendorDownloader;
    /**
     * Set by init from DownloadHelper.getDirPath. While it stays empty, addDownloadTask queues
     * nothing.
     */
    public String mVendorDirPath = "";
    /**
     * Result slot for the public addDownloadTask. The database-check callback writes the new task
     * id here.
     */
    public String mDownloadId = "";
    public String downloadId = "";

    public static OfflineVendorImpl getInstance() {
        if (instance == null) {
            synchronized (OfflineVendorImpl.class) {
                // The second null check, made inside the lock, stops two threads that both saw
                // null from each creating an instance.
                if (instance == null) {
                    instance = new OfflineVendorImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public String addDownloadTask(final ExtraMediaInfo mediaInfo, final String extras) {
        // Reset on every call, so "" is returned for each rejection below, and before init.
        mDownloadId = "";
        // Before init there is no downloader to report through, so the empty id comes back without
        // any callback.
        if (mVendorDownloader == null) {
            return mDownloadId;
        }
        if (mediaInfo == null) {
            // Rejections report to the listener with an empty OfflineObject, since no task id
            // exists yet.
            mVendorDownloader.notifyError(new OfflineObject(), ERR_OTHER);
            return mDownloadId;
        }
        if (!mediaInfo.isCanDownload()) {
            mVendorDownloader.notifyError(new OfflineObject(), ERR_LIMIT_VIP);
            return mDownloadId;
        }
        // This check comes before the database lookup, so even a completed copy is not reused
        // while there is no network.
        if (!FSNetMonitor.getInstance().getCurrentNetAction().isAvailable()) {
            mVendorDownloader.notifyError(new OfflineObject(), ERR_NETWORK);
            return mDownloadId;
        }
        // With an empty directory path or a ce_code that fails isOk, nothing is queued and no
        // error is reported.
        if (!TextUtils.isEmpty(mVendorDirPath)) {
            if (mediaInfo.isOk()) {
                isOfflineDownload(mediaInfo.getCe_code(), mediaInfo.getResolution(), new PlayRequestCallback() {
                    @Override
                    public void onResult(boolean isOfflineDownload, String playUrl) {
                        // A true answer means the completed copy was registered again with the p2p
                        // layer, so no new task is added.
                        if (!isOfflineDownload) {
                            // This can also store null, when the private overload rejects its
                            // input or throws.
                            mDownloadId = addDownloadTask(mediaInfo, mVendorDirPath, extras);
                        }
                    }
                });

            }
        }
        // This holds the new id only when the check answered on this thread, that is with no
        // completed record or a missing directory. When the check goes to the background, its
        // answer comes later on the main thread, and this line returns the value reset at the
        // start.
        return mDownloadId;
    }

    @Override
    public void clearTask() {
        // Removes every task the downloader lists. Before init getAllTask gives null and nothing
        // happens.
        List<OfflineObject> objectList = getAllTask();
        if (objectList != null) {
            removeTask(objectList);
        }
    }

    public List<FsOfflineObject> getAllOfflineTask() {
        if (mVendorDownloader != null) {
            return mVendorDownloader.getAllOfflineTask();
        }
        return null;
    }

    @Override
    public List<OfflineObject> getAllTask() {
        if (mVendorDownloader != null) {
            return mVendorDownloader.getAllTask();
        }
        return null;
    }

    @Override
    public List<OfflineObject> getCompletedTask() {
        if (mVendorDownloader != null) {
            return mVendorDownloader.getCompletedTask();
        }
        return null;
    }

    @Override
    public int getMaxDownloadCount() {
        if (mVendorDownloader != null) {
            return mVendorDownloader.getMaxDownloadCount();
        }
        // Before init the fallback count is 3.
        return 3;
    }

    @Override
    public List<OfflineObject> getUncompletedTask() {
        if (mVendorDownloader != null) {
            return mVendorDownloader.getUncompletedTask();
        }
        return null;
    }

    public void init(Context context) {

        mContext = context;
        // The directory is resolved once here, while isOfflineDownload works it out again from
        // mContext on each call.
        mVendorDirPath = DownloadHelper.getDirPath(mContext);
        mVendorDownloader = new VendorDownloader();
        mVendorDownloader.init(context);
        // Restores the id saved by an earlier setUserId into the shared constant, which would
        // otherwise keep whatever it held before.
        ObrilorConstants.USER_ID = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_USER_ID);

    }

    @Override
    public void quit(boolean sync) {
        // Only a synchronous quit calls into the downloader. With false, this method makes no call
        // at all.
        if (sync) {
            if (mVendorDownloader != null) {
                mVendorDownloader.quit();
            }
        }
    }

    @Override
    public void removeTask(List<OfflineObject> removes) {
        if (mVendorDownloader != null && removes != null) {
            // Tasks are removed by downloadId alone. Every entry is dereferenced, so the list must
            // not hold null.
            List<String> list = new ArrayList<>();
            for (OfflineObject obj : removes) {
                list.add(obj.downloadId);
            }
            mVendorDownloader.removeTasks(list);
        }
    }

    @Override
    public void setProgressListener(OnOfflineListener listener) {
        if (mVendorDownloader != null) {
            mVendorDownloader.setListener(listener);
        }
    }

    public void setUserId(String userId) {
        // Kept in three places at once: the static field, ObrilorConstants.USER_ID, and
        // preferences.
        mUserId = userId;
        ObrilorConstants.USER_ID = userId;
        FSPreference.getInstance().putString(FSPreference.PrefID.PREF_USER_ID, mUserId);
    }

    /**
     * 全部开始下载。
     */
    public void startAll() {
        if (mVendorDownloader != null) {
            mVendorDownloader.startAll();
        }
    }

    @Override
    public boolean startOrStopTask(final OfflineObject offlineObj) {
        return startOrStopTask(offlineObj, "");
    }

    /**
     * 全部停止下载。
     */
    @Override
    public boolean stopAll() {
        if (mVendorDownloader != null) {
            mVendorDownloader.stopAll();
            // true means only that a downloader existed and was asked to stop.
            return true;
        }
        return false;
    }

    @Override
    public boolean startOrStopTask(OfflineObject offlineObj, String source) {
        // A null object is passed on as the empty id, and the downloader decides what that does.
        String downloadId = "";
        if (offlineObj != null) {
            downloadId = offlineObj.downloadId;
        }
        return startOrStopTask(downloadId, source);
    }

    @Override
    public boolean startAll(int tag) {
        return startAll(tag, "");
    }

    @Override
    public boolean startAll(int tag, String source) {
        if (null != mVendorDownloader) {
            return mVendorDownloader.startAll(tag, source);
        }
        return false;
    }

    public boolean startOrStopTask(String downloadId) {
        return startOrStopTask(downloadId, "");
    }

    public boolean startOrStopTask(String downloadId, String source) {
        if (mVendorDownloader != null) {
            return mVendorDownloader.startOrStopTask(downloadId, source);
        }
        return false;
    }

    /**
     * 增加一个离线任务。
     *
     * @param mediaInfo 视频信息。
     */
    private String addDownloadTask(final ExtraMediaInfo mediaInfo, String vendorDirPath, final String extras) {
        // Returns null here, where the public method uses the empty string. The caller stores the
        // value as it is given.
        if (mediaInfo == null || !mediaInfo.isOk()) {
            return null;
        }
        try {
            // Uses the same id scheme as isOfflineDownload, built from ce_code, resolution and
            // directory, so a database record and a task here refer to the same download.
            final String downloadId = DownloadHelper.buildDownloadId(mediaInfo.getCe_code(),
                    mediaInfo.getResolution(), vendorDirPath);
            OfflineObject task = mVendorDownloader.getTask(downloadId);
            // A known task without a path is treated as absent and requested again from the
            // server.
            if (task != null && !TextUtils.isEmpty(task.path)) {
                if (task.status == STATUS_COMPLETED) {
                    // A completed task is only marked complete again and its id returned; no
                    // network request is made.
                    mVendorDownloader.setStatus(task, STATUS_COMPLETED);
                    return downloadId;
                } else if (task.status == STATUS_UNCOMPLETED_FAILED || task.status == STATUS_UNCOMPLETED_STOP) {
                    // A failed or stopped task is toggled, which restarts it, with an empty source
                    // string.
                    startOrStopTask(downloadId);
                    return downloadId;
                } else {
                    // Any other status, such as waiting, starting, going or default, is set to
                    // going without a new request.
                    mVendorDownloader.setStatus(task, STATUS_UNCOMPLETED_GOING);
                    return downloadId;
                }
            }

            final String fileKey = DownloadHelper.buildFileKey(mediaInfo.getCe_code(), mediaInfo.getResolution());
            // The record is built before the request so that both callbacks can report errors
            // against it.
            final FsOfflineObject object = DownloadHelper.createObject(downloadId, vendorDirPath, mediaInfo.getResolution(), extras, fileKey);
            // The request names the video by ce_code only. The resolution comes into play later,
            // when a stream is chosen.
            FSHttpParams params = FSHttpParams.newParams()
                    .put("ce_code",mediaInfo.getCe_code())
                    .put("appid", ObrilorConstants.APP_ID)
                    .put("sdk_token", ObrilorConstants.SDK_TOKEN)
                    .put("uc", ObrilorConstants.UC);
            FSDas.getInstance().get(ApiUrls.PLAY_URL, params, new FsTemplateHttpHandler<>(new OnComCallback<FSMediaPlayInfoResponse>() {

                @Override
                public void onSuccess(FSMediaPlayInfoResponse response) {
                    if (response == null || !TextUtils.equals(response.getRetcode(), "200") || response.getData() == null) {
                        // The server return code is forwarded as the error code, so onError can
                        // receive values outside the ERR_ constants. No body or a code that is no
                        // number gives ERR_OTHER.
                        int retCode = ERR_OTHER;
                        try {
                            if (response != null) {
                                retCode = Integer.parseInt(response.getRetcode());
                            }
                        } catch (NumberFormatException e) {
                            // stays ERR_OTHER
                        }
                        mVendorDownloader.notifyError(object, retCode);
                    } else {
                        Log.d(TAG, "add download task onSuccess ");
                        handleDownloadInfo(mediaInfo, object, response.getData());
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    Log.d(TAG, "addDownloadTask onFail errCode=" + errCode + " errMsg=" + errMsg);
                    // A transport failure passes the HTTP layer's own error code to the listener.
                    mVendorDownloader.notifyError(object, errCode);

                }
            }, FSMediaPlayInfoResponse.class));
            // Returned as soon as the request is sent, before either callback runs. A later
            // failure shows up only through notifyError.
            return downloadId;
        } catch (Exception e) {
            Log.d(TAG, "add download task fail e: " + e.getMessage());
            // Any exception while building the id, the record or the request gives null and no
            // listener call.
            return null;
        }
    }

    private void handleDownloadInfo(ExtraMediaInfo mediaInfo, FsOfflineObject object, FSMediaPlayInfo mediaPlayInfo) {
        // Only the mp4 h264 list is searched. The resolution is turned into a definition string by
        // Definition, and MediaHelper picks the detail that matches it.
        List<FSMediaPlayInfo.FSPlayDetail> playDetails = mediaPlayInfo.getPlay_list().getMp4_h264();
        FSMediaPlayInfo.FSPlayDetail definitionBestDetail =
                MediaHelper.findDetail(Definition.converToStringDefinition(mediaInfo.getResolution()), playDetails);
        if (definitionBestDetail != null) {
            if (object != null) {
                // Fills in vid and size, and with an infohash also downloadType 2 and the URL.
                object.update(definitionBestDetail, mediaInfo);
            }
            if (mediaPlayInfo.getEpisode() != null) {
                // Episode data, when present, sets the VIP flag and the cm and ce codes, and these
                // codes can replace what the request supplied.
                object.setIsVip(mediaPlayInfo.getEpisode().getIsvip());
                object.setCmCode(mediaPlayInfo.getEpisode().getCm_code());
                object.setCeCode(mediaPlayInfo.getEpisode().getCe_code());
            }
            // Only a downloadable value of exactly 1 starts the download. Any other value reports
            // FSError.ERROR_CAN_NOT_DOWNLOAD.
            if (definitionBestDetail.getDownloadable() == 1) {
                mVendorDownloader.startDownload(mediaInfo, object, definitionBestDetail, mediaPlayInfo.getEpisode());
            } else {
                mVendorDownloader.notifyError(object, FSError.ERROR_CAN_NOT_DOWNLOAD);
            }
        } else {
            // No detail matched the requested resolution.
            mVendorDownloader.notifyError(object, ERR_OTHER);
        }
    }

    /**
     * The downloadId checked is kept per call, so a later call can't change the task that the
     * background check marks. Early "false" answers are delivered on the calling thread. Answers
     * from the background check go through onEnd on the main thread, "false" when the completed
     * copy can't be handed to the p2p layer.
     */
    private synchronized void isOfflineDownload(final String ceCode, final int resolution, final PlayRequestCallback listener) {
        // With no listener there is nobody to answer, so it returns silently.
        if (null == listener) {
            FSLogcat.d(TAG, "isOfflineDownload listener is null");
            return;
        }
        // Without a context the directory needed for the id can't be found, so the answer is false
        // at once.
        if (TextUtils.isEmpty(ceCode) || null == mContext) {
            FSLogcat.d(TAG, "isOfflineDownload vid, num or context is null");
            listener.onResult(false, "");
            return;

        }
        // The id is rebuilt from the current directory rather than mVendorDirPath, with the same
        // scheme the private addDownloadTask uses.
        final String downloadId = DownloadHelper.buildDownloadId(ceCode, resolution, DownloadHelper.getDirPath(mContext));
        FSLogcat.d(TAG, "isOfflineDownload Method downloadId =" + downloadId);
        final FSDbVideoDownloadEntity entity = FSVideoDownloadDao.getInstance().queryEntityByDownloadId(downloadId);
        FSLogcat.d(TAG, "isOfflineDownload Method FSDbVDownloadEntity =" + entity);
        if (null != entity) {
            FSLogcat.d(TAG, "isOfflineDownload Method FSDbVDownloadEntity =" + entity.getSqlValues());
        }
        // Only completed records are reused.
        if (null == entity || entity.getStatus() != STATUS_COMPLETED) {
            listener.onResult(false, "");
            return;

        }
        final String dirPath = entity.getSaveDirPath();
        FSLogcat.d(TAG, "isOfflineDownload Method saveDirPath =" + dirPath);
        // An empty saved directory skips the existence check and goes straight to the background
        // step.
        if (!TextUtils.isEmpty(dirPath)) {
            File filePath = new File(dirPath);
            FSLogcat.d(TAG, "isOfflineDownload Method filePath =  =" + filePath.getPath());
            if (!filePath.exists()) {
                FSLogcat.d(TAG, "isOfflineDownload Method saveDirPath is not exist");
                // A completed record whose directory is gone is deleted, so it is no longer
                // offered for reuse.
                FSVideoDownloadDao.getInstance().delete(downloadId);
                listener.onResult(false, "");
                FSLogcat.d(TAG, "isOfflineDownload Method isOfflineDownload false");
                return;
            }
        }
        // The p2p calls run on the executor, off the calling thread. The method lock covers only
        // the steps before submit.
        FSExecutor.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    String fileName = entity.getFileName();
                    String saveDirPath = entity.getPath();
                    String downloadUrl = entity.getDownloadUrl();
                    long totalSize = entity.getSize();

                    // The full size is passed both as total and as done, since the record is
                    // completed.
                    String url = new DownloadUrl().mediaUrl(downloadUrl, ceCode, totalSize, totalSize, -1, "null.fsp", fileName).encode();
                    FSLogcat.d(TAG, "isOfflineDownload Method downloadUrl =" + url);
                    Object response = VendorDownloader.addP2pTask(1, url, fileName,
                            saveDirPath, 0, Util.getAvailableMemorySize(), false, true);
                    if (response instanceof FSNativeResponse.ResponseTask) {
                        FSNativeResponse.ResponseTask responseTask = (FSNativeResponse.ResponseTask) response;
                        FSLogcat.d(TAG, "isOfflineDownload Method p2p add task response infohash=" + responseTask.getInfohash() + " fileName=" + responseTask.getFile_name() + " errCode=" + responseTask.getError_code() +
                                " playUrl=" + responseTask.getPlay_url());
                        int errorCode = responseTask.getError_code();
                        // Error codes 0 and 1 are both accepted. Any other code, or a response of
                        // another type, answers false.
                        if ((errorCode == 0 || errorCode == 1)) {
                            // Without network no start command is sent, and the answer is false.
                            if (FSDevice.Network.isAvailable(mContext)) {
                                int code = TransferConstants.TaskManageKey.STARTDOWNLOAD.code;
                                int manageStatus = VendorDownloader.manageTask(code, downloadUrl, fileName);
                                FSLogcat.d(TAG, "isOfflineDownload Method p2p manage respnse status=" + manageStatus + " cmd=" + code);
                                // Only status 0 from the start command counts as success.
                                if (manageStatus == 0) {
                                    FSLogcat.d(TAG, "isOfflineDownload Method isOfflineDownload true");
                                    // The answer is posted before the status is stored, so the
                                    // listener may run before or after the task is marked
                                    // complete.
                                    onEnd(true, responseTask.getPlay_url());
                                    FsOfflineObject offlineObj = mVendorDownloader.getTask(downloadId);
                                    mVendorDownloader.setStatus(offlineObj,STATUS_COMPLETED);
                                    return;
                                }
                            }
                        }
                    }
                    // Every path that did not return above ends here with false.
                    onEnd(false, "");
                } catch (Exception e) {
                    onEnd(false, "");
                    e.printStackTrace();
                } catch (FSNative.NativeException e) {
                    onEnd(false, "");
                    e.printStackTrace();
                }

            }

            private void onEnd(final boolean isOfflineDownload, final String playUrl) {
                // Posting to the main handler means the listener, and so the mDownloadId write in
                // addDownloadTask, runs on the main thread.
                FsHttpApi.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(isOfflineDownload, playUrl);
                    }
                });
            }

        });

    }
}
