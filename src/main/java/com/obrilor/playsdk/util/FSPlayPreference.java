/*
 * Lazily created singleton over the private SharedPreferences file "obrilor_play". init must run
 * first, because preferences is null until then and every get or put dereferences it. Keys and
 * their fallback values come from PreferenceID, whose string defaults are parsed into the type
 * each getter returns.
 */
package com.obrilor.playsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FSPlayPreference {
    public static FSPlayPreference instance = null;
    public SharedPreferences preferences = null;

    public static FSPlayPreference getInstance() {
        if (null == instance) {
            instance = new FSPlayPreference();
        }
        return instance;
    }

    public void init(Context cnx) {
        preferences = cnx.getSharedPreferences("obrilor_play", Context.MODE_PRIVATE);
    }

    public int getInt(PreferenceID key) {
        // Parses the string default, so "3" for PREF_P2P_MAX_DOWNLOAD_COUNT yields 3. Using a key
        // whose default is not numeric, such as SDK_TOKEN with "", throws NumberFormatException.
        return preferences.getInt(key.getKey(), Integer.parseInt(key.getDefaultValue()));
    }

    public String getString(PreferenceID key) {
        return preferences.getString(key.getKey(), key.getDefaultValue());
    }

    public boolean getBoolean(PreferenceID key) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so every other
        // default reads as false.
        return preferences.getBoolean(key.getKey(), Boolean.parseBoolean(key.getDefaultValue()));
    }

    public void putInt(PreferenceID key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key.getKey(), value);
        // commit writes synchronously, so the value is on disk when the method returns.
        editor.commit();
    }

    public void putString(PreferenceID key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key.getKey(), value);
        editor.commit();
    }

    public void putBoolean(PreferenceID key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key.getKey(), value);
        editor.commit();
    }

    /**
     * Each constant pairs a storage key with a default kept as a string, and the default is used
     * only when the key has never been written.
     */
    public enum PreferenceID {

        PREF_UPGRADE_DATABASE("pref_upgrade_database", "false"),

        PREF_UC("pref_uc", "99"),

        PREF_P2P_MAX_DOWNLOAD_COUNT("pref_p2p_max_download_count", "3"),

        PREF_PLAY_DEFAULT_DEFINITION("pref_play_default_definition", "sd"),

        PREF_DOWNLOAD_DEFAULT_DEFINITION("pref_download_default_definition", "sd"),

        SDK_TOKEN("sdk_token", ""),

        USER_ID("user_id", "");

        public String key;
        public String defaultValue;

        public String getKey() {
            return key;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        private PreferenceID(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

    }

}
