/*
 * Robolectric tests that drive FSPlayer against StandInServer and check what reaches a recording
 * SdkHost.Callback: stream URLs, definition lists and error codes. Most tests first call
 * SdkHost.initSdk to register afresh, then create a player and poll the paused main looper with
 * idleUntil, because answers arrive asynchronously. Expected URLs are ApiUrls.MEDIA_URL plus
 * StandInServer.infohash of the episode code and a definition string, so a mismatch shows which
 * episode or definition was served. Requests that fail before any server call are checked without
 * idling. ADConstant.IS_NEED_AD is static and is reset after each test.
 */
package com.milavia.xm;

import static com.milavia.xm.SdkHost.idle;
import static com.milavia.xm.SdkHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.StandInServer.infohash;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.milavia.xm.ad.ADConstant;
import com.milavia.xm.ad.FunADParameter;
import com.milavia.xm.ad.FunAdLoadListener;
import com.obrilor.playsdk.callback.ObrilorPlayInitCallback;
import com.obrilor.playsdk.constant.FSError;
import com.obrilor.playsdk.constant.ObrilorConstants;
import com.obrilor.playsdk.util.FSPlayPreference;
import com.obrilor.video.mobile.entity.FSMediaEpisodeEntity;
import com.velmeria.boluo.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdk.net.api.config.ApiUrls;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FSPlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One recorder serves every step of a test, so later steps read past earlier results, for
     * example cb.urls.get(1) once the first URL is already recorded.
     */
    private final SdkHost.Callback cb = new SdkHost.Callback();

    @After
    public void tearDown() {
        // adsShowNothingAndPlaybackGoesOn turns this static flag on through init, so it is cleared
        // after each test and later tests in the same JVM run without ads.
        ADConstant.IS_NEED_AD = false;
    }

    /** Records what an init callback hears: "ok" or the error code. */
    private static class InitResult implements ObrilorPlayInitCallback {
        final List<String> results = new ArrayList<>();

        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            // Only the code is kept, so assertions compare against FSError constants turned into
            // strings.
            results.add(String.valueOf(errCode));
        }
    }

    @Test
    public void initRegistersWithTheAppsAuthCode() {
        StandInServer.start();
        // The token is emptied first so the wait below only ends on a token issued by this
        // registration.
        ObrilorConstants.SDK_TOKEN = "";
        // With Privacy_agree stored, the app's own init path runs; no callback is passed, so the
        // token becoming non-empty is the only sign that registration finished.
        SPUtils.getInstance().put("Privacy_agree", true);
        MyApplication.privacyServiceInit();
        idleUntil(() -> !ObrilorConstants.SDK_TOKEN.isEmpty());
        // The issued token must also be persisted in FSPlayPreference, and UC, the default
        // definition and the codec list must hold the values from the registration answer.
        assertEquals(ObrilorConstants.SDK_TOKEN, FSPlayPreference.getInstance().getString(FSPlayPreference.PreferenceID.SDK_TOKEN));
        assertEquals("1", ObrilorConstants.UC);
        assertEquals("dvd", ObrilorConstants.DEFAULT_PLAY_DEFINITION);
        assertEquals(Collections.singletonList("mp4_h264"), ObrilorConstants.PLAY_CODEC_LIST);

        // on a first registration the settings are in place when the host hears of its success
        ObrilorConstants.UC = "99";
        // UC and the codec list are overwritten so the callback can only see "1" and ["mp4_h264"]
        // if registration stored them again before calling onSuccess.
        ObrilorConstants.PLAY_CODEC_LIST = null;
        List<Object> seen = new ArrayList<>();
        // Overriding onSuccess captures the settings at the moment the callback runs, not after
        // the wait.
        FSPlayer.init(app, "test", SdkHost.APP_GETTER, new InitResult() {
            @Override
            public void onSuccess() {
                seen.add(ObrilorConstants.UC);
                seen.add(ObrilorConstants.PLAY_CODEC_LIST);
            }
        });
        idleUntil(() -> !seen.isEmpty());
        assertEquals(Arrays.asList("1", Collections.singletonList("mp4_h264")), seen);
    }

    @Test
    public void initFailuresReachTheCallback() {
        StandInServer.start();
        // One InitResult collects all four outcomes, and their expected order follows the calls: a
        // null getter, a getter that fails, an empty auth code, and a code the server never
        // issued, which is the only one needing a server answer.
        InitResult result = new InitResult();
        FSPlayer.init(app, "test", null, result);
        FSPlayer.init(app, "test", callBack -> callBack.onFail(), result);
        FSPlayer.init(app, "test", callBack -> callBack.onSuccess(""), result);
        FSPlayer.init(app, "test", callBack -> callBack.onSuccess("never-issued"), result);
        idleUntil(() -> result.results.size() == 4);
        assertEquals(Arrays.asList(FSError.ERROR_AUTH_CODE_GETTER_NULL + "", FSError.ERROR_AUTH_CODE_NULL + "",
                FSError.ERROR_AUTH_CODE_NULL + "", FSError.ERROR_REGISTER_RESPONSE + ""), result.results);
    }

    @Test
    public void playRequestGivesDefinitionsAndStream() throws Exception {
        // initSdk clears FSPlayer.mInstance and the token and registers again, so each test starts
        // from a freshly registered SDK.
        SdkHost.initSdk();
        FSIVideoPlayer player = FSPlayer.create(app, cb);
        // A long-video request carries media code, episode code, uid and the wanted definition;
        // CLARITY_HIGH is expected to be served as the "hd" stream.
        player.requestAndPrepare(new FSVideoReqData("cm2001", "ce200101", "uid", new Definition(Definition.CLARITY_HIGH)));
        idleUntil(() -> !cb.urls.isEmpty());
        assertEquals(ApiUrls.MEDIA_URL + infohash("ce200101", "hd"), cb.urls.get(0));
        assertEquals(Definition.CLARITY_HIGH, cb.current.mDefinition);
        // The episode reports three definitions, lowest first, and the first, CLARITY_LOW, carries
        // a file size of at least 100000.
        assertEquals(3, cb.definitions.size());
        assertEquals(Definition.CLARITY_LOW, cb.definitions.get(0).mDefinition);
        assertTrue(cb.definitions.get(0).fileSize >= 100000);

        // a short video by its id: no definitions, the server's default definition when the asked one is missing
        cb.definitions = null;
        // With true, the first argument is a short-video id; CLARITY_SUPPER is not served for it,
        // so the expected stream is "dvd".
        FSVideoReqData shortVideo = new FSVideoReqData("sv500101", new Definition(Definition.CLARITY_SUPPER), true);
        shortVideo.setUid("uid");
        shortVideo.setRemotePlay(true);
        // setRemotePlay turns on remote play without turning on keep.
        assertTrue(shortVideo.isRemotePlay() && !shortVideo.isKeep());
        player.requestAndPrepare(shortVideo);
        idleUntil(() -> cb.urls.size() == 2);
        assertEquals(ApiUrls.MEDIA_URL + infohash("sv500101", "dvd"), cb.urls.get(1));
        // definitions was nulled before this request, so it staying null shows the short video
        // brought no definition list.
        assertNull(cb.definitions);
    }

    @Test
    public void playRequestErrors() {
        SdkHost.initSdk();
        FSIVideoPlayer player = FSPlayer.create(app, cb);
        // These four fail before any server call, so cb.errors is checked without idling: no uid
        // gives ERROR_UID_NULL, and an empty media code, empty episode code or null short-video id
        // each give ERROR_PARAMETER.
        player.requestAndPrepare(new FSVideoReqData("ce200101", new Definition(0)));
        player.requestAndPrepare(new FSVideoReqData("", "ce200101", "uid", new Definition(0)));
        player.requestAndPrepare(new FSVideoReqData("cm2001", "", "uid", new Definition(0)));
        player.requestAndPrepare(new FSVideoReqData(null, "uid", new Definition(0), true));
        assertEquals(Arrays.asList(FSError.ERROR_UID_NULL, FSError.ERROR_PARAMETER, FSError.ERROR_PARAMETER,
                FSError.ERROR_PARAMETER), cb.errors);

        cb.errors.clear();
        // An unknown episode reaches the server and comes back as ERR_MEDIA_NOT_FOUND.
        player.requestAndPrepare(new FSVideoReqData("cm9", "ce-unknown", "uid", new Definition(0)));
        idleUntil(() -> cb.errors.size() == 1);
        // A token the server never issued is rejected with ERR_ACCESS_TOKEN after a round-trip; an
        // empty token fails at once with ERROR_TOKEN_NULL, which is why no wait follows the last
        // request.
        ObrilorConstants.SDK_TOKEN = "not-issued";
        player.requestAndPrepare(new FSVideoReqData("cm2001", "ce200101", "uid", new Definition(0)));
        idleUntil(() -> cb.errors.size() == 2);
        ObrilorConstants.SDK_TOKEN = "";
        player.requestAndPrepare(new FSVideoReqData("cm2001", "ce200101", "uid", new Definition(0)));
        assertEquals(Arrays.asList(FSError.ERR_MEDIA_NOT_FOUND, FSError.ERR_ACCESS_TOKEN, FSError.ERROR_TOKEN_NULL), cb.errors);
        // None of these requests yields a stream.
        assertTrue(cb.urls.isEmpty());
    }

    @Test
    public void preloadIsHandedOverWithoutAskingAgain() throws Exception {
        SdkHost.initSdk();
        // The cast gives access to mPreLoadHandler, whose preloaded URL is polled to know when the
        // preload's answer has arrived.
        FSPlayerImp player = (FSPlayerImp) FSPlayer.create(app, cb);
        FSVideoReqData request = new FSVideoReqData("cm2001", "ce200101", "uid", new Definition(Definition.CLARITY_NORMAL));
        player.preRequestPlayUrl(request);
        idleUntil(() -> player.mPreLoadHandler.getPreLoadedUrl() != null);
        // A preload alone delivers nothing to the callback.
        assertTrue(cb.urls.isEmpty());
        player.requestAndPrepare(request);
        // handed over at once: no new request went out
        assertEquals(Collections.singletonList(ApiUrls.MEDIA_URL + infohash("ce200101", "dvd")), cb.urls);
        // The handed-over answer also reports the current definition; CLARITY_NORMAL is served as
        // "dvd".
        assertEquals(Definition.CLARITY_NORMAL, cb.current.mDefinition);

        // a request while its preload is in flight gets the preload's answer, once
        FSVideoReqData other = new FSVideoReqData("cm2002", "ce200201", "uid", new Definition(0));
        player.preRequestPlayUrl(other);
        // The play request follows its preload before the preload has answered.
        player.requestAndPrepare(other);
        idleUntil(() -> cb.urls.size() == 2);
        // The extra 300 ms gives a second delivery of the same answer time to show up; the list
        // must still hold exactly two URLs, the second at Definition(0), served as "tv".
        idle(300);
        assertEquals(Arrays.asList(ApiUrls.MEDIA_URL + infohash("ce200101", "dvd"), ApiUrls.MEDIA_URL + infohash("ce200201", "tv")), cb.urls);

        // a preload asked for before the playing episode's answer keeps its own stream only
        FSVideoReqData next = new FSVideoReqData("cm2002", "ce200202", "uid", new Definition(0));
        // The playing request for ce200201 at CLARITY_HIGH is still in flight when the preload for
        // ce200202 starts; URLs three and four must be that "hd" stream and then the preload's own
        // "tv" stream, with neither answer delivered twice.
        player.requestAndPrepare(new FSVideoReqData("cm2002", "ce200201", "uid", new Definition(Definition.CLARITY_HIGH)));
        player.preRequestPlayUrl(next);
        idleUntil(() -> cb.urls.size() == 3 && player.mPreLoadHandler.getPreLoadedUrl() != null);
        player.requestAndPrepare(next);
        assertEquals(Arrays.asList(ApiUrls.MEDIA_URL + infohash("ce200201", "hd"), ApiUrls.MEDIA_URL + infohash("ce200202", "tv")), cb.urls.subList(2, 4));

        // a finished preload asked for after release goes to no one
        FSVideoReqData last = new FSVideoReqData("cm2002", "ce200203", "uid", new Definition(0));
        player.preRequestPlayUrl(last);
        idleUntil(() -> player.mPreLoadHandler.getPreLoadedUrl() != null);
        // release comes after the preload answer is stored, and the request that follows must add
        // nothing, leaving four URLs.
        player.release();
        player.requestAndPrepare(last);
        assertEquals(4, cb.urls.size());
    }

    @Test
    public void answerForAReplacedRequestIsDropped() throws Exception {
        SdkHost.initSdk();
        FSIVideoPlayer player = FSPlayer.create(app, cb);
        player.requestAndPrepare(new FSVideoReqData("cm2001", "ce200101", "uid", new Definition(Definition.CLARITY_LOW)));
        // The CLARITY_LOW request is replaced before its answer, so only the "hd" URL may be
        // recorded; the idle after the first arrival leaves time for a late answer to the dropped
        // request to appear.
        player.requestAndPrepare(new FSVideoReqData("cm2001", "ce200101", "uid", new Definition(Definition.CLARITY_HIGH)));
        idleUntil(() -> !cb.urls.isEmpty());
        idle(300);
        assertEquals(Collections.singletonList(ApiUrls.MEDIA_URL + infohash("ce200101", "hd")), cb.urls);

        // another episode asked for before the first one's answer: only the second plays
        player.requestAndPrepare(new FSVideoReqData("cm2001", "ce200102", "uid", new Definition(0)));
        // ce200102 is replaced by ce200103 before answering, so only ce200103's "tv" URL follows.
        player.requestAndPrepare(new FSVideoReqData("cm2001", "ce200103", "uid", new Definition(0)));
        idleUntil(() -> cb.urls.size() == 2);
        idle(300);
        assertEquals(Arrays.asList(ApiUrls.MEDIA_URL + infohash("ce200101", "hd"), ApiUrls.MEDIA_URL + infohash("ce200103", "tv")), cb.urls);
    }

    @Test
    public void changeDefinitionPlaysThatStream() throws Exception {
        SdkHost.initSdk();
        FSIVideoPlayer player = FSPlayer.create(app, cb);
        // changeDefinition is called only once the episode is playing.
        player.requestAndPrepare(new FSVideoReqData("cm2001", "ce200101", "uid", new Definition(0)));
        idleUntil(() -> cb.urls.size() == 1);
        // Switching to CLARITY_HIGH yields a new "hd" URL and updates the current definition.
        player.changeDefinition("ce200101", new Definition(Definition.CLARITY_HIGH));
        idleUntil(() -> cb.urls.size() == 2);
        assertEquals(ApiUrls.MEDIA_URL + infohash("ce200101", "hd"), cb.urls.get(1));
        assertEquals(Definition.CLARITY_HIGH, cb.current.mDefinition);
        // A switch to CLARITY_SUPPER for this episode is expected to fail with ERROR_PARAMETER.
        player.changeDefinition("ce200101", new Definition(Definition.CLARITY_SUPPER));
        idleUntil(() -> cb.errors.size() == 1);
        assertEquals(FSError.ERROR_PARAMETER, (int) cb.errors.get(0));
    }

    @Test
    public void definitionConversions() {
        assertEquals(Definition.CLARITY_SUPPER, Definition.converToIntDefinition("sdvd"));
        // Unknown and null strings both fall back to CLARITY_LOW.
        assertEquals(Definition.CLARITY_LOW, Definition.converToIntDefinition("xyz"));
        assertEquals(Definition.CLARITY_LOW, Definition.converToIntDefinition(null));
        assertEquals("hd", Definition.converToStringDefinition(Definition.CLARITY_HIGH));
        assertEquals("tv", Definition.converToStringDefinition(Definition.CLARITY_NONE));
        // Order and sizes are carried over: ("dvd", 5) and ("hd", 7) become CLARITY_NORMAL first
        // and a size of 7 second.
        List<Definition> list = DefinitionUtils.convertDefinitionList(Arrays.asList(
                new FSMediaEpisodeEntity.Definition("dvd", 5), new FSMediaEpisodeEntity.Definition("hd", 7)));
        assertEquals(Definition.CLARITY_NORMAL, list.get(0).mDefinition);
        assertEquals(7, list.get(1).fileSize);
        assertTrue(DefinitionUtils.convertDefinitionList(new ArrayList<>()).isEmpty());
    }

    /**
     * Counts reports StandInServer recorded with this action and ce_code; a null result matches
     * any result. Tests read a count before acting and compare against it, so reports from earlier
     * work do not disturb the check.
     */
    private static int reports(String action, String ceCode, String result) {
        int n = 0;
        for (Map<String, String> r : StandInServer.reports()) {
            if (action.equals(r.get("action")) && ceCode.equals(r.get("ce_code")) && (result == null || result.equals(r.get("result")))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void lifecycleAndReports() throws Exception {
        SdkHost.initSdk();
        // Baselines taken before the player acts; the assertions below expect these plus a known
        // increase.
        int played = reports("full", "ce200202", "0");
        int failed = reports("full", "ce200202", "-1");
        int ended = reports("end", "ce200202", null);
        FSIVideoPlayer player = FSPlayer.create(app, cb);
        player.requestAndPrepare(new FSVideoReqData("cm2002", "ce200202", "uid", new Definition(0)));
        idleUntil(() -> cb.urls.size() == 1);
        // Prepared is reported as "full" with result "0"; the error right after must add no "-1"
        // report, checked after an extra idle.
        player.onMediaPlayerPrepared();
        player.onMediaPlayerError(1, 2);
        idleUntil(() -> reports("full", "ce200202", "0") == played + 1);
        idle(300);
        assertEquals(failed, reports("full", "ce200202", "-1"));

        // paused, the answer waits for resume
        player.onActivityPause();
        player.changeDefinition("ce200202", new Definition(Definition.CLARITY_HIGH));
        idle(100);
        // While paused the definition answer is held: after 100 ms only the first URL is recorded.
        assertEquals(1, cb.urls.size());
        player.onActivityResume();
        // Resume hands over the held URL at once, with no idle before the check.
        assertEquals(ApiUrls.MEDIA_URL + infohash("ce200202", "hd"), cb.urls.get(1));

        player.release();
        // Release is expected to bring the "end" count for this episode to two above its baseline.
        idleUntil(() -> reports("end", "ce200202", null) == ended + 2);
        player.requestAndPrepare(new FSVideoReqData("cm2002", "ce200202", "uid", new Definition(0)));
        idle(300);
        // A request after release records no URL.
        assertEquals(2, cb.urls.size());
    }

    @Test
    public void adsShowNothingAndPlaybackGoesOn() throws Exception {
        StandInServer.start();
        FunADParameter param = new FunADParameter();
        param.ad_app_id = "ad-app";
        param.play_pause_adp = "pause-1";
        // mInstance is cleared so this init runs fully with ads enabled and the given
        // FunADParameter.
        FSPlayer.mInstance = null;
        InitResult result = new InitResult();
        FSPlayer.init(app, "test", SdkHost.APP_GETTER, true, param, result);
        idleUntil(() -> result.results.contains("ok"));
        // Init copies the ad flag and ids into ADConstant.
        assertTrue(ADConstant.IS_NEED_AD);
        assertEquals("ad-app", ADConstant.AD_APP_ID);
        assertEquals("pause-1", ADConstant.PLAY_PAUSE_AD_ID);

        final List<Boolean> shown = new ArrayList<>();
        // onAdStart records true and onAdShow records its flag; with no ad shown the list must be
        // six falses, one from the request's ad call and one from each of the five show calls.
        FunAdLoadListener listener = new FunAdLoadListener() {
            @Override
            public void onAdStart() {
                shown.add(true);
            }

            @Override
            public void onAdEnd() {
            }

            @Override
            public void onAdShow(boolean isShow) {
                shown.add(isShow);
            }
        };
        FSIVideoPlayer player = FSPlayer.create(app, cb);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Ad calls get a host activity built by Robolectric.
        player.setHostActivityContext(activity);
        // The three-argument request passes the ad listener, and playback must still deliver the
        // URL.
        player.requestAndPrepare(new FSVideoReqData("cm2001", "ce200101", "uid", new Definition(0)), null, listener);
        idleUntil(() -> cb.urls.size() == 1);
        player.showPlayPreparedAd(activity, listener);
        player.showPlayPauseAd(activity, listener);
        player.showPlayMiddleAd(activity, 600, listener);
        player.showPlayTryEndAd(activity, listener);
        player.showPlayCompleteAd(activity, listener);
        assertEquals(Collections.nCopies(6, false), shown);
    }
}
