/*
 * String keys shared by the smiley panel for its recent list, position info, category and bundle
 * entries.
 */
package jd.jszt.jimsmiley.ui;

/**
 * Smiley panel related keys
 */
public final class SmileyKeys {

    public static final String recentKey = "recent_smiley";

    public static final String positionInfoKey = "smiley_position_info";

    public static final String categoryKey = "smiley_category";

    public static final String bundleKey = "_bundle_smiley";
}
