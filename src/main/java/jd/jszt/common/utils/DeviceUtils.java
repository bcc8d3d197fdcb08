/*
 * Two static lookups with no state: the host app's version name from PackageManager, and the
 * device id from Settings.Secure.
 */
package jd.jszt.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import jd.jszt.jimcore.context.AppContextHolder;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The host app's versionName, or null when it has none. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Takes its context from AppContextHolder, which must be set first; from Android 8 on,
     * ANDROID_ID differs per signing key and user.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(AppContextHolder.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
