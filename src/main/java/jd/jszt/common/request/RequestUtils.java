/*
 * sendTrack only logs a line of the form track: package key = type at info level, so it is kept
 * for the file only after Logger.init.
 */
package jd.jszt.common.request;

import android.content.Context;

import jd.jszt.common.log.Logger;

/**
 * Tracking events of the core; they go to the SDK log, as no tracking server is known.
 */
public final class RequestUtils {

    private RequestUtils() {
    }

    public static void sendTrack(Context context, String key, String type) {
        Logger.info("RequestUtils", "track: " + context.getPackageName() + " " + key + " = " + type);
    }
}
