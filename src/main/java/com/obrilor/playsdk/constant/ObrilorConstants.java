/*
 * Process-wide settings read by the SDK, filled in at registration by
 * SDKRegister.handlerRegisterInfo and read or written directly as static fields.
 */
package com.obrilor.playsdk.constant;

import java.util.List;

public class ObrilorConstants {

	public static String APP_ID = "";
	public static String SDK_TOKEN = "";
	public static String USER_ID = "";
	public static String UC = "99";
	public static String DEFAULT_DOWNLOAD_DEFINITION = "hd";
	public static String DEFAULT_PLAY_DEFINITION = "hd";
	/**
	 * Null until a registration response supplies a list.
	 */
	public static List<String> PLAY_CODEC_LIST;
	public static List<String> DOWNLOAD_CODEC_LIST;
	public static String APP_TYPE_FOR_TRANSFER;
	public static String SDK_TYPE = "fmg-aphone";
}
