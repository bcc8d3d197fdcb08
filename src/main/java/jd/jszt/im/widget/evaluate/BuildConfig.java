package jd.jszt.im.widget.evaluate;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jd.jszt.im.widget.evaluate";
  public static final String BUILD_TYPE = "release";
}
