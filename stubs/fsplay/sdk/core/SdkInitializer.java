package fsplay.sdk.core;

import android.content.Context;

import com.obrilor.playsdk.callback.ObrilorPlayInitCallback;
import com.obrilor.playsdk.register.AuthCodeManager;
import com.obrilor.playsdk.register.IAuthCodeGetter;
import com.obrilor.playsdk.register.SDKRegister;
import com.obrilor.playsdk.util.FSPlayPreference;
import com.obrilor.video.net.FSNetMonitor;

/**
 * Stand-in for the video SDK core's start-up (core can't be had): preferences and the network
 * monitor, then the host's auth code getter, then registration at the SDK server.
 */
public class SdkInitializer {

    public static void init(Context ctx, String appId, IAuthCodeGetter codeGetter, ObrilorPlayInitCallback callback) {
        Context app = ctx.getApplicationContext();
        FSPlayPreference.getInstance().init(app);
        FSNetMonitor.getInstance().init(app);
        AuthCodeManager.init(codeGetter);
        SDKRegister.register(callback);
    }

    /**
     * Lets go of the host's getter and init callback; the token stays, so playing goes on.
     */
    public static void release() {
        AuthCodeManager.init(null);
        SDKRegister.mCallback = null;
    }
}
