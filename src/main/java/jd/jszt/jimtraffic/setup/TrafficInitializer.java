package jd.jszt.jimtraffic.setup;

import android.content.Context;

import jd.jszt.jimtraffic.upload.file.UploadManager;

/**
 * Points uploads at the HTTP server that the setting "cservice.http.base" (a system property,
 * e.g. http://127.0.0.1:8080) names: its path /upload.
 */
public final class TrafficInitializer {
    public static final String HTTP_BASE_SETTING = "cservice.http.base";

    private TrafficInitializer() {
    }

    public static void init(Context context) {
        UploadManager.getInstance().setUploadUrl(System.getProperty(HTTP_BASE_SETTING) + "/upload");
    }
}
