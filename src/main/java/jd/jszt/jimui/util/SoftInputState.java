/*
 * One process-wide static flag, false until something first sets it.
 */
package jd.jszt.jimui.util;

/**
 * Whether the soft keyboard is up, as the chat screen last measured it.
 */
public final class SoftInputState {
    public static boolean shown;

    private SoftInputState() {
    }
}
