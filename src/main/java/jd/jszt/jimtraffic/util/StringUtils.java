/*
 * A static text check that counts the literal word "null" as missing text.
 */
package jd.jszt.jimtraffic.util;

import android.text.TextUtils;

public final class StringUtils {

    private StringUtils() {
    }

    /** Null, empty, or the text "null". */
    public static boolean isNull(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }
}
