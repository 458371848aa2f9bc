package fsplay.base.common.config;

/**
 * Stand-in for the video SDK core's build settings (core can't be had).
 */
public class SdkConfig {

    public static final String version = "1.0.0";
}
