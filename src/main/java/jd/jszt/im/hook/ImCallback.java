/*
 * Host hook, called with the current activity and a JSON action string to open.
 */
package jd.jszt.im.hook;

import android.app.Activity;

/**
 * The host's router: opens what a JSON action (a link, a notice, a shop or product page) names.
 */
public interface ImCallback {
    void route(Activity activity, String json);
}
