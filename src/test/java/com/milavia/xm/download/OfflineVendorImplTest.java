/*
 * Tests OfflineVendorImpl downloads against StandInServer through a recording listener: status
 * order, progress, completed and uncompleted lists, persistence across restart, offline playback
 * of a completed file, reuse of existing tasks, stopping and starting, and error codes. Each test
 * starts from SdkHost.initSdk and a fresh vendor singleton, and the download helper waits for
 * STATUS_COMPLETED. The slot limit is driven through the PREF_P2P_MAX_DOWNLOAD_COUNT preference: 0
 * holds new tasks in STATUS_UNCOMPLETED_WAIT and 3 lets them run.
 */
package com.milavia.xm.download;

import static com.milavia.xm.SdkHost.idleUntil;
import static com.milavia.xm.download.IOfflineVendor.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.milavia.xm.Definition;
import com.milavia.xm.FSPlayer;
import com.milavia.xm.FSVideoReqData;
import com.milavia.xm.SdkHost;
import com.obrilor.playsdk.constant.FSError;
import com.obrilor.playsdk.constant.ObrilorConstants;
import com.obrilor.playsdk.util.FSPlayPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineVendorImplTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Listener listener = new Listener();
    private OfflineVendorImpl vendor;

    /**
     * Records statuses and error codes in order, the last progress byte count (-1 until any), and
     * the downloadId of every task that reaches STATUS_COMPLETED.
     */
    private static class Listener implements OnOfflineListener {
        final List<Integer> statuses = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();
        final List<String> completed = new ArrayList<>();
        long done = -1;

        @Override
        public void onError(OfflineObject offlineObj, int errorCode) {
            errors.add(errorCode);
        }

        @Override
        public void onProgress(OfflineObject offlineObj, long done, long size) {
            this.done = done;
        }

        @Override
        public void onStatusChanged(OfflineObject offlineObj, int status) {
            statuses.add(status);
            if (status == STATUS_COMPLETED) {
                completed.add(offlineObj.downloadId);
            }
        }
    }

    @Before
    public void setUp() {
        SdkHost.initSdk();
        restart();
    }

    private void restart() {
        // Clearing the static instance makes getInstance build a new vendor, as after an app
        // restart; init then restores the stored tasks.
        OfflineVendorImpl.instance = null;
        vendor = OfflineVendorImpl.getInstance();
        vendor.init(app);
        vendor.setProgressListener(listener);
    }

    private String download(String ceCode) {
        // Statuses are cleared first so the wait sees this task's STATUS_COMPLETED, not an earlier
        // one's.
        listener.statuses.clear();
        String id = vendor.addDownloadTask(new ExtraMediaInfo(ceCode, RESOLUTION_LOW), "extras");
        idleUntil(() -> listener.statuses.contains(STATUS_COMPLETED));
        return id;
    }

    private static File file(OfflineObject task) {
        // The file lies in the task's path folder under the FsOfflineObject's file name; the cast
        // needs every task passed here to be an FsOfflineObject.
        return new File(task.path, ((FsOfflineObject) task).getFileName());
    }

    @Test
    public void downloadCompletesListsAndPlaysOffline() {
        String id = download("ce200101");
        assertFalse(id.isEmpty());
        // A new task goes wait, going, completed, in that order.
        assertEquals(Arrays.asList(STATUS_UNCOMPLETED_WAIT, STATUS_UNCOMPLETED_GOING, STATUS_COMPLETED), listener.statuses);
        OfflineObject task = vendor.getCompletedTask().get(0);
        assertEquals(id, task.downloadId);
        assertTrue(task.size > 100000);
        // The recorded size matches both the file's length and the last progress report.
        assertEquals(task.size, file(task).length());
        assertEquals(task.size, listener.done);
        assertEquals("extras", task.extras);
        assertTrue(vendor.getUncompletedTask().isEmpty());
        // With no limit set by the test yet, getMaxDownloadCount gives 3.
        assertEquals(3, vendor.getMaxDownloadCount());

        // a restart keeps the tasks and the user id
        vendor.setUserId("user-7");
        // USER_ID is blanked so its value after restart can only come from what setUserId stored.
        ObrilorConstants.USER_ID = "";
        restart();
        assertEquals("user-7", ObrilorConstants.USER_ID);
        assertEquals(1, vendor.getAllTask().size());

        // the completed copy plays offline, without the server
        SdkHost.Callback cb = new SdkHost.Callback();
        // With the token empty a server request would fail with ERROR_TOKEN_NULL, so a file URI
        // recorded at once shows the completed copy was played.
        ObrilorConstants.SDK_TOKEN = "";
        FSPlayer.create(app, cb).requestAndPrepare(new FSVideoReqData("cm2001", "ce200101", "uid", new Definition(0)));
        assertEquals(Collections.singletonList(Uri.fromFile(file(task)).toString()), cb.urls);

        // clearTask removes every task along with the task's folder.
        vendor.clearTask();
        assertTrue(vendor.getAllTask().isEmpty());
        assertFalse(new File(task.path).exists());
        vendor.quit(true);
    }

    @Test
    public void addingAgainReusesTheTask() {
        // a completed task is re-announced, not fetched again
        String id = download("ce200101");
        // done is reset so -1 afterwards shows the second add brought no progress, only
        // STATUS_COMPLETED.
        listener.done = -1;
        download("ce200101");
        assertEquals(Collections.singletonList(STATUS_COMPLETED), listener.statuses);
        assertEquals(-1, listener.done);

        // a completed record whose folder is gone is downloaded afresh
        OfflineObject task = vendor.getCompletedTask().get(0);
        // The files and then the folder are deleted, leaving a completed record with nothing on
        // disk; adding again fetches it anew under the same id.
        for (File f : new File(task.path).listFiles()) {
            f.delete();
        }
        new File(task.path).delete();
        assertEquals(id, download("ce200101"));
        assertEquals(task.size, file(task).length());
        // startOrStopTask returns false for this completed task.
        assertFalse(vendor.startOrStopTask(id));

        // with no free slot a task waits; stopped, it is toggled back on by adding it again
        FSPlayPreference.getInstance().putInt(FSPlayPreference.PreferenceID.PREF_P2P_MAX_DOWNLOAD_COUNT, 0);
        listener.statuses.clear();
        String waiting = vendor.addDownloadTask(new ExtraMediaInfo("ce200201", RESOLUTION_LOW), "");
        idleUntil(() -> listener.statuses.contains(STATUS_UNCOMPLETED_WAIT));
        assertTrue(vendor.startOrStopTask(waiting));
        idleUntil(() -> listener.statuses.contains(STATUS_UNCOMPLETED_STOP));
        assertEquals(STATUS_UNCOMPLETED_STOP, vendor.getUncompletedTask().get(0).status);
        FSPlayPreference.getInstance().putInt(FSPlayPreference.PreferenceID.PREF_P2P_MAX_DOWNLOAD_COUNT, 3);
        // With three slots, adding the stopped task again restarts it through wait, going and
        // completed.
        download("ce200201");
        assertEquals(Arrays.asList(STATUS_UNCOMPLETED_WAIT, STATUS_UNCOMPLETED_GOING, STATUS_COMPLETED), listener.statuses);

        // a fetch that can't write its file fails; added again, the failed task is toggled back on
        FSPlayPreference.getInstance().putInt(FSPlayPreference.PreferenceID.PREF_P2P_MAX_DOWNLOAD_COUNT, 0);
        // While this task waits, a directory is made at its file's path, so writing the file fails
        // with ERR_NETWORK and the task becomes STATUS_UNCOMPLETED_FAILED; after the directory is
        // removed, adding again completes it under the same id.
        ExtraMediaInfo third = new ExtraMediaInfo("ce200203", RESOLUTION_LOW);
        String failing = vendor.addDownloadTask(third, "");
        idleUntil(() -> vendor.getUncompletedTask().size() == 1);
        File blocked = file(vendor.getUncompletedTask().get(0));
        assertTrue(blocked.mkdirs());
        FSPlayPreference.getInstance().putInt(FSPlayPreference.PreferenceID.PREF_P2P_MAX_DOWNLOAD_COUNT, 3);
        listener.errors.clear();
        // Adding again with slots free starts the waiting task.
        vendor.addDownloadTask(third, "");
        idleUntil(() -> !listener.errors.isEmpty());
        assertEquals(Collections.singletonList(ERR_NETWORK), listener.errors);
        assertEquals(STATUS_UNCOMPLETED_FAILED, vendor.getUncompletedTask().get(0).status);
        assertTrue(blocked.delete());
        assertEquals(failing, download("ce200203"));
        assertEquals(Arrays.asList(STATUS_UNCOMPLETED_WAIT, STATUS_UNCOMPLETED_GOING, STATUS_COMPLETED), listener.statuses);

        // stop all, then start all
        FSPlayPreference.getInstance().putInt(FSPlayPreference.PreferenceID.PREF_P2P_MAX_DOWNLOAD_COUNT, 0);
        vendor.addDownloadTask(new ExtraMediaInfo("ce200202", RESOLUTION_HIGH), "");
        idleUntil(() -> vendor.getUncompletedTask().size() == 1);
        // stopAll returns true and stops the waiting task; startAll(0) then runs it to completion
        // as the fourth completed task.
        assertTrue(vendor.stopAll());
        assertEquals(STATUS_UNCOMPLETED_STOP, vendor.getUncompletedTask().get(0).status);
        FSPlayPreference.getInstance().putInt(FSPlayPreference.PreferenceID.PREF_P2P_MAX_DOWNLOAD_COUNT, 3);
        listener.statuses.clear();
        assertTrue(vendor.startAll(0));
        idleUntil(() -> listener.statuses.contains(STATUS_COMPLETED));
        assertEquals(4, vendor.getCompletedTask().size());

        // two completed tasks added again at once are each announced
        listener.completed.clear();
        // Both adds are for completed tasks, and each is announced; the order is not fixed, so ids
        // are compared as sets.
        vendor.addDownloadTask(new ExtraMediaInfo("ce200101", RESOLUTION_LOW), "");
        vendor.addDownloadTask(new ExtraMediaInfo("ce200201", RESOLUTION_LOW), "");
        idleUntil(() -> listener.completed.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList(id, waiting)), new HashSet<>(listener.completed));
    }

    @Test
    public void errorsReachOnError() {
        // Expected errors in order: a task marked not downloadable returns "" with ERR_LIMIT_VIP,
        // ce100201 gives ERROR_CAN_NOT_DOWNLOAD, RESOLUTION_SUPPER gives ERR_OTHER, an unissued
        // token gives ERR_ACCESS_TOKEN, and no active network returns "" with ERR_NETWORK.
        ExtraMediaInfo vipOnly = new ExtraMediaInfo("ce200101", RESOLUTION_LOW);
        vipOnly.setCanDownload(false);
        assertEquals("", vendor.addDownloadTask(vipOnly, ""));
        vendor.addDownloadTask(new ExtraMediaInfo("ce100201", RESOLUTION_LOW), "");
        idleUntil(() -> listener.errors.size() == 2);
        vendor.addDownloadTask(new ExtraMediaInfo("ce200101", RESOLUTION_SUPPER), "");
        idleUntil(() -> listener.errors.size() == 3);
        ObrilorConstants.SDK_TOKEN = "not-issued";
        vendor.addDownloadTask(new ExtraMediaInfo("ce200101", RESOLUTION_LOW), "");
        idleUntil(() -> listener.errors.size() == 4);
        // Clearing the active network info leaves Robolectric's ConnectivityManager with no active
        // network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("", vendor.addDownloadTask(new ExtraMediaInfo("ce200101", RESOLUTION_LOW), ""));
        idleUntil(() -> listener.errors.size() == 5);
        assertEquals(Arrays.asList(ERR_LIMIT_VIP, FSError.ERROR_CAN_NOT_DOWNLOAD, ERR_OTHER, FSError.ERR_ACCESS_TOKEN,
                ERR_NETWORK), listener.errors);
        // None of the failed adds leaves a task behind.
        assertTrue(vendor.getAllTask().isEmpty());
    }
}
