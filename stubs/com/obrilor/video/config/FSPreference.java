package com.obrilor.video.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the video SDK core's own preferences (core can't be had). init must run with a
 * Context before any get or put.
 */
public class FSPreference {

    private static final FSPreference sInstance = new FSPreference();
    private SharedPreferences mPreferences;

    public static FSPreference getInstance() {
        return sInstance;
    }

    public void init(Context ctx) {
        mPreferences = ctx.getSharedPreferences("obrilor_video", Context.MODE_PRIVATE);
    }

    public String getString(PrefID key) {
        return mPreferences.getString(key.key, "");
    }

    public void putString(PrefID key, String value) {
        mPreferences.edit().putString(key.key, value).apply();
    }

    public enum PrefID {

        PREF_USER_ID("pref_user_id");

        public final String key;

        PrefID(String key) {
            this.key = key;
        }
    }
}
