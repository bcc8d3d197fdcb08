/*
 * Each call looks up the named file through getSharedPreferences, which Android caches per name;
 * putLong writes with apply, so gets see the change at once and it reaches disk later. A get for a
 * key stored under another type throws ClassCastException.
 */
package jd.jszt.common.prefs;

import android.content.Context;

/**
 * Values in the app's private SharedPreferences file of the given name.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static void putLong(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String file, String key, long defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
