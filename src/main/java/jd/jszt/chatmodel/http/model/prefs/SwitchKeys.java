/*
 * Builds the preference file name for each pin and returns the fixed key names used inside that
 * file.
 */
package jd.jszt.chatmodel.http.model.prefs;

/**
 * Where the user's feature switches live in preferences: one file per pin, the revoke switch
 * first, the read-receipt switch second, auto-translate third.
 */
public final class SwitchKeys {

    private SwitchKeys() {
    }

    public static String userKey(String pin) {
        // For example, pin "u1" gives jd_im_switch_u1, and a null pin gives jd_im_switch_null.
        return "jd_im_switch_" + pin;
    }

    public static String firstSwitchKey() {
        return "firstSwitch";
    }

    public static String secondSwitchKey() {
        return "secondSwitch";
    }

    public static String thirdSwitchKey() {
        return "thirdSwitch";
    }
}
