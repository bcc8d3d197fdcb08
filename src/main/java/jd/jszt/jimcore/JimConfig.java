/*
 * Holds the SDK's fixed protocol version, platform tag, default language and domain suffix, plus a
 * mutable current language.
 */
package jd.jszt.jimcore;

public final class JimConfig {

	public static final String sdkVersion = "4.3";

	public static final String platform = "android";

	public static final String language = "zh_CN";

	public static final String domainSuffix = "@im.example";

	public static String currentLanguage = "zh_CN";

    public JimConfig() {
    }
}
