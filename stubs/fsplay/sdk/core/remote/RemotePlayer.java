package fsplay.sdk.core.remote;

import android.content.Context;

/**
 * Plain stand-in for the casting (remote playback) device (a device that can't be had): it plays
 * nothing.
 */
public class RemotePlayer {

    public RemotePlayer(Context ctx) {
    }

    /**
     * The infohash the remote device plays: none.
     */
    public String getPlayingHash() {
        return null;
    }
}
