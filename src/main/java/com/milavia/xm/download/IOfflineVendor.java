package com.milavia.xm.download;

import java.util.List;

/**
 * Error codes 1 to 9 go to OnOfflineListener.onError, and ERR_OK is 0. Status codes go to
 * onStatusChanged and OfflineObject.status. There 0 means completed and 1 to 6 are unfinished
 * states. Resolutions rise from RESOLUTION_LOW 0 to RESOLUTION_1080P 4, and -1 means none.
 */
public interface IOfflineVendor {

    /**
     * 下载失败：没有网络。
     */
    int ERR_NETWORK = 1;
    /**
     * 下载失败，是程序本身问题。
     */
    int ERR_RUNTIME = 2;
    /**
     * 下载失败，需要鉴权。
     */
    int ERR_AUTH = 3;
    /**
     * 下载失败，非VIP不能下载。
     */
    int ERR_LIMIT_VIP = 4;
    /**
     * 下载失败，当前状态下不允许下载。
     */
    int ERR_PROHIBIT = 5;
    /**
     * 下载失败，其他错误(接口提供)。
     */
    int ERR_OTHER = 6;
    /**
     * 下载失败，Vid无效。
     */
    int ERR_INVALID_VID = 7;
    /**
     * 视频模块传递没有分辨率参数
     */
    int ERR_NO_RESOLUTION = 8;

    /**
     * 存储空间不够，不能下载
     */
    int ERR_NO_STORAGE_SPACE = 9;
    /**
     * NON Error处理，用来给外部开发者判断是否有错误
     */
    int ERR_OK=0;
    /**
     * 没有定义分辨率。
     */
    int RESOLUTION_NONE = -1;
    /**
     * 低清。
     */
    int RESOLUTION_LOW = 0;
    /**
     * 标清。
     */
    int RESOLUTION_NORMAL = 1;
    /**
     * 高清。
     */
    int RESOLUTION_HIGH = 2;
    /**
     * 超清。
     */
    int RESOLUTION_SUPPER = 3;
    /**
     * 1080P。
     */
    int RESOLUTION_1080P = 4;
    /**
     * 任务停止。
     */
    int STATUS_UNCOMPLETED_STOP = 1;
    /**
     * 任务开始等待。
     */
    int STATUS_UNCOMPLETED_WAIT = 2;
    /**
     * 任务开始。
     */
    int STATUS_UNCOMPLETED_GOING = 3;
    /**
     * 任务失败。
     */
    int STATUS_UNCOMPLETED_FAILED = 4;
    /**
     * 任务开始启动。
     */
    int STATUS_UNCOMPLETED_STARTING = 5;
    /**
     * 默认未开始。
     */
    int STATUS_UNCOMPLETED_DEFAULT = 6;
    /**
     * 任务完成。
     */
    int STATUS_COMPLETED = 0;

    /**
     * 增加一个离线任务。
     *
     * @param mediaInfo 离线任务信息。
     * @return 任务ID
     */
    String addDownloadTask(ExtraMediaInfo mediaInfo, String extras);

    /**
     * 清空所有任务。
     */
    void clearTask();

    /**
     * 获取所有任务。
     *
     * @return 任务列表。
     */
    List<OfflineObject> getAllTask();

    /**
     * 获取所有完成任务。
     *
     * @return 完成任务列表。
     */
    List<OfflineObject> getCompletedTask();

    /**
     * 获取最大同时下载个数。
     *
     * @return 最大同时下载个数。
     */
    int getMaxDownloadCount();

    /**
     * 获取所有未完成任务。
     *
     * @return 未完成任务列表。
     */
    List<OfflineObject> getUncompletedTask();

    /**
     * 退出离线Vendor，释放资源
     * @param sync 是否是同步退出（true 同步）异步（false）
     */
    void quit(boolean sync);

    /**
     * 删除任务.
     *
     * @param removes 删除任务列表。
     */
    void removeTask(List<OfflineObject> removes);

    /**
     * 设置进度监听
     *
     * @param listener 离线进度回调
     */
    void setProgressListener(OnOfflineListener listener);

    /**
     * 全部开始下载。
     *
     * @return 成功返回true, 失败返回false。
     */
    boolean startAll(int tag);

    /**
     * 全部开始下载。
     *
     * @return 成功返回true, 失败返回false。
     */
    boolean startAll(int tag, String source);

    /**
     * 全部停止下载。
     *
     * @return 成功返回true, 失败返回false。
     */
    boolean stopAll();

    /**
     * 开始或暂停下载任务。
     *
     * @param offlineObj 任务信息。
     * @return 成功返回true, 失败返回false。
     */
    boolean startOrStopTask(OfflineObject offlineObj);

    /**
     * Same as the one-argument form, plus a source tag. OfflineVendorImpl forwards the
     * one-argument call here with an empty source and identifies the task only by its downloadId.
     */
    boolean startOrStopTask(OfflineObject offlineObj, String source);

    /**
     * 下载状态回调。
     */
    interface OnOfflineListener {
        /**
         * 离线发生异常。
         *
         * @param offlineObj 离线对象。
         * @param errorCode (见IOfflineVendor)
         */
        void onError(OfflineObject offlineObj, int errorCode);

        /**
         * 下载进度回调。
         *
         * @param offlineObj 离线对象。
         * @param done       已下载大小。
         * @param size       总大小。
         */
        void onProgress(OfflineObject offlineObj, long done, long size);

        /**
         * 下载状态改变回调。
         *
         * @param offlineObj 离线对象。
         * @param status     (见IOfflineVendor)
         */
        void onStatusChanged(OfflineObject offlineObj, int status);
    }

    /**
     * Task snapshot handed to listeners. FsOfflineObject extends it with the fields stored in the
     * database. All fields are public and mutable.
     */
    class OfflineObject {

        public String downloadId;
        public String path;
        public long size;
        /**
         * Bytes downloaded so far, paired with size as in onProgress.
         */
        public long done;
        public int resolution;
        public int status;
        public String extras;

        public OfflineObject() {

        }

        /**
         * currentSize is stored as done. The argument order differs from the field order:
         * resolution comes second and filePath third.
         */
        public OfflineObject(String id, int resolution, String filePath, long size, long currentSize, int status, String extras) {
            this.downloadId = id;
            this.status = status;
            this.path = filePath;
            this.size = size;
            this.done = currentSize;
            this.resolution = resolution;
            this.extras = extras;
        }
    }
}
