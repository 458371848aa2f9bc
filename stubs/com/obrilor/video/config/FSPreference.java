package com.obrilor.video.config;

import com.obrilor.playsdk.util.FSPlayPreference;

/**
 * Stand-in for the video SDK core's own preferences (core can't be had): kept among the SDK's
 * play preferences, so FSPlayPreference must be initialised first.
 */
public class FSPreference {

    private static final FSPreference sInstance = new FSPreference();

    public static FSPreference getInstance() {
        return sInstance;
    }

    public String getString(PrefID key) {
        return FSPlayPreference.getInstance().getString(key.id);
    }

    public void putString(PrefID key, String value) {
        FSPlayPreference.getInstance().putString(key.id, value);
    }

    public enum PrefID {

        PREF_USER_ID(FSPlayPreference.PreferenceID.USER_ID);

        public final FSPlayPreference.PreferenceID id;

        PrefID(FSPlayPreference.PreferenceID id) {
            this.id = id;
        }
    }
}
