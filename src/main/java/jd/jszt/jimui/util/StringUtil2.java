/*
 * Normalizes image addresses by giving scheme-relative ones a scheme.
 */
package jd.jszt.jimui.util;

/**
 * Image addresses as the servers and the host give them.
 */
public final class StringUtil2 {

    private StringUtil2() {
    }

    /** A scheme-relative address ("//host/a.png") gets https; anything else stays as given. */
    public static String toImageUrl(String path) {
        return path != null && path.startsWith("//") ? "https:" + path : path;
    }
}
