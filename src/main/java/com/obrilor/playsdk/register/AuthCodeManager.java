package com.obrilor.playsdk.register;

/**
 * Holds the host's auth code getter that SDK init was given; getInstance is null before that.
 */
public class AuthCodeManager {

    public static IAuthCodeGetter mAuthCodeGetter;

    public static void init(IAuthCodeGetter getter) {
        mAuthCodeGetter = getter;
    }

    public static IAuthCodeGetter getInstance() {
        return mAuthCodeGetter;
    }
}
