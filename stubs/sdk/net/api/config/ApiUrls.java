package sdk.net.api.config;

/**
 * Stand-in for the video SDK's server addresses (its servers can't be had): the SDK's one URL
 * setting, pointing at the stand-in server on this machine (stubs/standin).
 */
public class ApiUrls {

    public static final String HOST = "http://127.0.0.1:18080";
    public static final String REGISTER_URL = HOST + "/sdk/register";
    public static final String PLAY_URL = HOST + "/sdk/play";
    public static final String REPORT_URL = HOST + "/sdk/report";
    public static final String MEDIA_URL = HOST + "/p2p/media/";
}
