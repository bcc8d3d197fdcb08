/*
 * Three ints in the same order as the first, second and third keys of SwitchKeys.
 */
package jd.jszt.chatmodel.http.model;

import com.google.gson.annotations.Expose;

/**
 * The answer of the switch-config request: the revoke, read-receipt and auto-translate switches.
 */
public class SwitchConfig {
    @Expose
    public int firstSwitch;
    @Expose
    public int secondSwitch;
    @Expose
    public int thirdSwitch;
}
