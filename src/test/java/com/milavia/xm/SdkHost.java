/*
 * Shared helpers for the SDK tests. APP_GETTER fetches an auth code from the app's server through
 * Retrofit with a blocking call and passes it to the SDK; initSdk resets static SDK state and
 * registers; idle and idleUntil run the paused main looper while background work finishes.
 * Callback keeps every URL and error code plus the latest definition report for assertions.
 */
package com.milavia.xm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obrilor.playsdk.callback.ObrilorPlayInitCallback;
import com.obrilor.playsdk.constant.FSError;
import com.obrilor.playsdk.constant.ObrilorConstants;
import com.obrilor.playsdk.register.IAuthCodeGetter;
import com.velmeria.boluo.netservice.VideoService;
import com.velmeria.boluo.utils.Retrofit2Utils;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the SDK tests share: the host's part (the stand-in server, an auth code getter on the app's
 * server, a recording FSCallback) and idling the paused main looper.
 */
public class SdkHost {

    /** A host's auth code getter: asks the app's server, as the app does. */
    public static final IAuthCodeGetter APP_GETTER = callBack -> callBack.onSuccess(Retrofit2Utils.INSTANCE
            .createByGson(VideoService.class).getAuthCode("test", "com.velmeria.boluo", "1", "android")
            .blockingFirst().getData().getAuthCode());

    /** Fresh SDK state, then init and registration through FSPlayer.init. */
    public static void initSdk() {
        StandInServer.start();
        // The instance and token are cleared so init cannot reuse a previous test's state and goes
        // through registration again.
        FSPlayer.mInstance = null;
        ObrilorConstants.SDK_TOKEN = "";
        final boolean[] done = new boolean[1];
        FSPlayer.init(RuntimeEnvironment.getApplication(), "test", APP_GETTER, new ObrilorPlayInitCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failed registration is raised as an AssertionError carrying the code and
                // message.
                throw new AssertionError(errCode + " " + errMsg);
            }
        });
        idleUntil(() -> done[0]);
    }

    /**
     * Checks the condition before each round and idles 20 ms per round, failing with "timed out"
     * after 10 seconds; a condition already true returns without idling.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
        }
    }

    public static void idle(long millis) {
        // The looper is drained before the sleep to run tasks already posted, and again after it
        // to run tasks other threads posted meanwhile.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps every URL and error code in arrival order, but only the latest definition list and
     * current definition, which each onDefinition overwrites.
     */
    public static class Callback implements FSCallback {
        public final List<String> urls = new ArrayList<>();
        public final List<Integer> errors = new ArrayList<>();
        public List<Definition> definitions;
        public Definition current;

        @Override
        public void onFailed(FSError error) {
            errors.add(error.getErrorCode());
        }

        @Override
        public void onDefinition(List<Definition> definitionList, Definition currentDefinition) {
            definitions = definitionList;
            current = currentDefinition;
        }

        @Override
        public void onReceiveUrl(String url) {
            urls.add(url);
        }
    }
}
