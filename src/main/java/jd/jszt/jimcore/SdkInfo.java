/*
 * Mutable static SDK version, build stamp and channel strings with defaults.
 */
package jd.jszt.jimcore;

/**
 * SDK版本信息类
 */
public final class SdkInfo {


	public static String version = "1.0.0";
	public static String buildDate = "20190729";
	public static String channel = "customer";

    public SdkInfo() {
    }
}
