/*
 * Walks a host app through the SDK in order, each step waiting on the count of URLs the recording
 * callback has received before the next. Registration comes first, then a long-video episode and a
 * short video, a preload handed over, a definition change, lifecycle reports and release, and last
 * a download through OfflineVendorImpl whose completed copy is played. The download listener
 * stores its task and status in fields that the final wait and print read.
 */
package com.milavia.xm;

import static com.milavia.xm.SdkHost.idle;
import static com.milavia.xm.SdkHost.idleUntil;

import android.content.Context;

import com.milavia.xm.ad.FunADParameter;
import com.milavia.xm.download.ExtraMediaInfo;
import com.milavia.xm.download.IOfflineVendor;
import com.milavia.xm.download.OfflineVendorImpl;
import com.obrilor.playsdk.callback.ObrilorPlayInitCallback;
import com.obrilor.playsdk.constant.FSError;
import com.obrilor.playsdk.constant.ObrilorConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;

/**
 * The README's SDK example (mvn -q test -Dtest=SdkExample): the calls a host app makes, run in
 * Robolectric against the stand-in server, printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /**
     * Set by the download listener; the final print reads its path.
     */
    private IOfflineVendor.OfflineObject task;
    /**
     * -1 until the listener reports a status; the download wait ends when it equals
     * STATUS_COMPLETED.
     */
    private int status = -1;

    @Test
    public void run() {
        StandInServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback set a flag that the lambda below reads,
        // since captured locals must be effectively final.
        final boolean[] ready = new boolean[1];
        // Init with the host's auth code getter and ad parameters; the ad stand-in shows no ad.
        FSPlayer.init(ctx, "example-app", SdkHost.APP_GETTER, true, new FunADParameter(), new ObrilorPlayInitCallback() {
            @Override
            public void onSuccess() {
                ready[0] = true;
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                System.out.println("init failed: " + errCode + " " + errMsg);
            }
        });
        idleUntil(() -> ready[0]);
        System.out.println("registered, sdk token " + ObrilorConstants.SDK_TOKEN);

        // Each override calls super first so the inherited lists still fill and the waits below
        // can count URLs.
        SdkHost.Callback callback = new SdkHost.Callback() {
            @Override
            public void onFailed(FSError error) {
                super.onFailed(error);
                System.out.println("onFailed " + error);
            }

            @Override
            public void onDefinition(List<Definition> definitionList, Definition currentDefinition) {
                super.onDefinition(definitionList, currentDefinition);
                System.out.println("onDefinition " + definitionList + " current " + currentDefinition);
            }

            @Override
            public void onReceiveUrl(String url) {
                super.onReceiveUrl(url);
                System.out.println("onReceiveUrl " + url);
            }
        };
        FSIVideoPlayer player = FSPlayer.create(ctx, callback);
        // A long video's episode, then a short video by id.
        player.requestAndPrepare(new FSVideoReqData("cm2001", "ce200101", "user-1", new Definition(Definition.CLARITY_NORMAL)), null);
        idleUntil(() -> callback.urls.size() == 1);
        // The trailing true marks the first argument as a short-video id.
        player.requestAndPrepare(new FSVideoReqData("sv500101", "user-1", new Definition(Definition.CLARITY_LOW), true));
        idleUntil(() -> callback.urls.size() == 2);
        // Preload the next episode, then play it without a second request.
        FSVideoReqData next = new FSVideoReqData("cm2001", "ce200102", "user-1", new Definition(Definition.CLARITY_LOW));
        player.preRequestPlayUrl(next);
        // The fixed idle lets the preload finish before the play request, so the episode can be
        // handed over without a second request.
        idle(500);
        player.requestAndPrepare(next);
        idleUntil(() -> callback.urls.size() == 3);
        // The same episode at another definition.
        player.changeDefinition("ce200102", new Definition(Definition.CLARITY_HIGH));
        idleUntil(() -> callback.urls.size() == 4);
        // The host reports the player's state; the server prints each report it receives.
        player.onMediaPlayerPrepared();
        player.onActivityPause();
        player.onActivityResume();
        player.release();
        // The idle lets the release reports reach the server before the download part starts.
        idle(500);

        // Download an episode, then play it from the local file.
        OfflineVendorImpl vendor = OfflineVendorImpl.getInstance();
        vendor.init(ctx);
        vendor.setProgressListener(new IOfflineVendor.OnOfflineListener() {
            @Override
            public void onError(IOfflineVendor.OfflineObject offlineObj, int errorCode) {
                System.out.println("download error " + errorCode);
            }

            @Override
            public void onProgress(IOfflineVendor.OfflineObject offlineObj, long done, long size) {
                System.out.println("download progress " + done + "/" + size);
            }

            @Override
            public void onStatusChanged(IOfflineVendor.OfflineObject offlineObj, int newStatus) {
                System.out.println("download status " + newStatus + " " + offlineObj.path);
                task = offlineObj;
                status = newStatus;
            }
        });
        // Low resolution with empty extras; completion is seen only through the listener's status.
        vendor.addDownloadTask(new ExtraMediaInfo("ce200103", IOfflineVendor.RESOLUTION_LOW), "");
        idleUntil(() -> status == IOfflineVendor.STATUS_COMPLETED);
        System.out.println("STATUS_COMPLETED, tasks: " + vendor.getCompletedTask().size() + " completed, file " + task.path);
        // A new player asks for the downloaded episode, and the fifth URL it brings is the one
        // played from the local file.
        FSPlayer.create(ctx, callback).requestAndPrepare(
                new FSVideoReqData("cm2001", "ce200103", "user-1", new Definition(Definition.CLARITY_LOW)));
        idleUntil(() -> callback.urls.size() == 5);
    }
}
