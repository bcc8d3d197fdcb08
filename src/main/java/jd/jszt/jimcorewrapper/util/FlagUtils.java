/*
 * Bit-mask helpers: each hasFlagN tests that bit value N is set, so flag 0x18 passes hasFlag8 and
 * hasFlag16 but fails hasFlag32. setFlag16 ORs in 0x10.
 */
package jd.jszt.jimcorewrapper.util;

import android.text.TextUtils;

public final class FlagUtils {

    private static int setFlag16(int flag) {
        return flag | 0x00000010;
    }

    private static boolean hasFlag8(long flag) {
        return 8L == (flag & 8L);
    }


    private static boolean hasFlag1(int flag) {
        return (flag & 0x00000001) == 1;
    }

    private static boolean hasFlag16(long flag) {
        return (flag & 0x00000010L) == 16L;
    }

    private static boolean hasFlag32(long flag) {
        return (flag & 0x00000020L) == 32L;
    }

    private static boolean hasFlag64(long flag) {
        return (flag & 0x00000040L) == 64L;
    }

    private static boolean hasFlag1L(long flag) {
        return (flag & 0x00000001L) == 1L;
    }

    /**
     * Joins the lower-cased pin and appId with "@". It returns null if either is empty.
     */
    private static String buildAccountKey(String pin, String appId) {
        if (!TextUtils.isEmpty(pin) && !TextUtils.isEmpty(appId)) {
            return pin.toLowerCase() + "@" + appId.toLowerCase();
        }
        return null;
    }
}
