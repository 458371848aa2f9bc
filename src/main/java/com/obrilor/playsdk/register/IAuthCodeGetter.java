package com.obrilor.playsdk.register;

/**
 * Supplied by the host app: fetches an auth code from the host's own server, which SDKRegister
 * then exchanges for an sdk_token.
 */
public interface IAuthCodeGetter {

    void getAuthCode(AuthCodeCallBack callBack);

    interface AuthCodeCallBack {

        void onSuccess(String authCode);

        void onFail();
    }
}
