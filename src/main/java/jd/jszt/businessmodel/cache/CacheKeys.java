/*
 * Builds a cache key as pin@app, so "u1" and "a2" give "u1@a2". An empty or null part throws
 * IllegalArgumentException.
 */
package jd.jszt.businessmodel.cache;

import android.text.TextUtils;

public final class CacheKeys {
    public static String buildKey(String pin, String app) {
        if (TextUtils.isEmpty(pin) || TextUtils.isEmpty(app)) {
            throw new IllegalArgumentException(" format key pin and appid must be not null");
        }
        return pin +"@" +app;
    }
}
