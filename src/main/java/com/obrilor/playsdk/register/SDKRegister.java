/*
 * Registers the SDK in three asynchronous steps. register loads the cached token from
 * FSPlayPreference into ObrilorConstants.SDK_TOKEN and asks AuthCodeManager for an auth code.
 * getToken sends that code to the register URL. handlerRegisterInfo stores the returned token and
 * settings. Each step reports through the static mCallback, so FSPlayPreference.init must run
 * before register, and a second register call redirects the results of any earlier request still
 * in flight.
 */
package com.obrilor.playsdk.register;

import sdk.net.api.config.ApiUrls;

import android.text.TextUtils;

import com.obrilor.http.FSHttpParams;
import com.obrilor.http.FsTemplateHttpHandler;
import com.obrilor.http.OnComCallback;
import com.obrilor.playsdk.callback.ObrilorPlayInitCallback;
import com.obrilor.playsdk.constant.FSError;
import com.obrilor.playsdk.constant.ObrilorConstants;
import com.obrilor.playsdk.util.FSPlayPreference;
import com.obrilor.video.das.FSDas;
import com.obrilor.video.exception.FSDasException;
import com.obrilor.video.logger.FSLogcat;
import com.obrilor.video.mobile.entity.SDKRegisterResponse;

public class SDKRegister {

	/**
	 * Shared by every callback of the current registration, and replaced on each register call.
	 */
	public static ObrilorPlayInitCallback mCallback;

	public static void register(ObrilorPlayInitCallback callback) {
		FSLogcat.r_v("SDK start getAuthCode");
		// Reading the cached token first means SDK_TOKEN keeps the last good value if this
		// registration fails.
		ObrilorConstants.SDK_TOKEN = FSPlayPreference.getInstance().getString(FSPlayPreference.PreferenceID.SDK_TOKEN);
		mCallback = callback;
		// Without a getter the flow stops here and sends no request.
		if (null == com.obrilor.playsdk.register.AuthCodeManager.getInstance()) {
			if (null != mCallback) {
				mCallback.onFail(FSError.ERROR_AUTH_CODE_GETTER_NULL, "IAuthCodeGetter can not be null");
			}
			FSLogcat.e("[SDKRegister]IAuthCodeGetter can not be null");
			return;
		}
		AuthCodeManager.getInstance().getAuthCode(new IAuthCodeGetter.AuthCodeCallBack() {

			@Override
			public void onSuccess(final String authCode) {
				// A null or empty code is reported as ERROR_AUTH_CODE_NULL, the same code used
				// when the getter itself fails.
				if (!TextUtils.isEmpty(authCode)) {
					FSLogcat.r_v("SDK getAuthCode onSuccess");
					getToken(authCode);
				} else {
					if (null != mCallback) {
						mCallback.onFail(FSError.ERROR_AUTH_CODE_NULL, "authCode is null");
					}
					FSLogcat.e("[SDKRegister]authCode is null");
				}
			}

			@Override
			public void onFail() {
				if (null != mCallback) {
					mCallback.onFail(FSError.ERROR_AUTH_CODE_NULL, "getAuthCode onFail");
				}
				FSLogcat.e("[SDKRegister]getAuthCode onFail");
			}
		});
	}

	public static void getToken(final String authCode) {
		String url = ApiUrls.REGISTER_URL;
		FSHttpParams params = FSHttpParams.newParams();
		params.put("auth_code", authCode);
		try {
			FSDas.getInstance().get(url, params,
					new FsTemplateHttpHandler<SDKRegisterResponse>(new OnComCallback<SDKRegisterResponse>() {

				@Override
				public void onSuccess(final SDKRegisterResponse response) {
					// retcode is compared as a string, and TextUtils.equals tolerates null. For
					// example, retcode "500" or a missing data block goes to the else branch.
					if (null != response && TextUtils.equals(response.getRetcode(), "200") && null != response.getData()) {
						handlerRegisterInfo(response.getData());
					} else {
						FSLogcat.e("[SDKRegister]response error");
						if (null != mCallback) {
							// The message is null when the whole response is null.
							mCallback.onFail(FSError.ERROR_REGISTER_RESPONSE, null != response ? response.getRetmsg() : null);
						}
					}
				}

				@Override
				public void onFail(final int errCode, final String errMsg) {
					FSLogcat.e("[SDKRegister]onFail:errCode = " + errCode + ",errMsg = " + errMsg);
					if (null != mCallback) {
						// The transport errCode is only logged, and the caller always receives
						// ERROR_REQUEST_TOKEN_FAIL.
						mCallback.onFail(FSError.ERROR_REQUEST_TOKEN_FAIL, errMsg);
					}
				}
			}, SDKRegisterResponse.class));
		} catch (FSDasException e) {
			e.printStackTrace();
			FSLogcat.e("[SDKRegister]request token exception");
			if (null != mCallback) {
				mCallback.onFail(FSError.ERROR_REQUEST_TOKEN_EXCEPTION, "request token throws exception:"
						+ e.toString());
			}
		}
	}

	public static void handlerRegisterInfo(final SDKRegisterResponse.SdkTokenData d) {
		// An empty token fails the registration and applies none of the other fields.
		if (!TextUtils.isEmpty(d.getSdk_token())) {
			FSLogcat.r_v("SDK register Success");
			ObrilorConstants.SDK_TOKEN = d.getSdk_token();
			// Persisted so that the next register call starts with this token.
			FSPlayPreference.getInstance().putString(FSPlayPreference.PreferenceID.SDK_TOKEN, d.getSdk_token());
			// Each optional field overrides the current value only when present, so an empty uc
			// keeps "99" or whatever an earlier registration set.
			if (!TextUtils.isEmpty(d.getUc())) {
				ObrilorConstants.UC = d.getUc();
			}
			if (!TextUtils.isEmpty(d.getDefault_download_definition())) {
				ObrilorConstants.DEFAULT_DOWNLOAD_DEFINITION = d.getDefault_download_definition();
			}
			if (!TextUtils.isEmpty(d.getDefault_play_definition())) {
				ObrilorConstants.DEFAULT_PLAY_DEFINITION = d.getDefault_play_definition();
			}
			if (null != d.getPlay_codec_list()) {
				ObrilorConstants.PLAY_CODEC_LIST = d.getPlay_codec_list();
			}
			if (null != d.getDownload_codec_list()) {
				ObrilorConstants.DOWNLOAD_CODEC_LIST = d.getDownload_codec_list();
			}
			// Fires after UC, definitions and codec lists are applied, so code run inside this
			// callback reads the new values.
			if (null != mCallback) {
				mCallback.onSuccess();
			}
		} else {
			if (null != mCallback) {
				mCallback.onFail(FSError.ERROR_REGISTER_RESPONSE, "Token is null");
			}
			FSLogcat.e("[SDKRegister]Token is null");
		}
	}
}
