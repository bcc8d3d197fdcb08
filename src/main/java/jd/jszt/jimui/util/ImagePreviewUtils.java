/*
 * Packs the select mode, flags, start index and a copy of the records into an intent, then starts
 * ActivityImageSelect for a result under REQUEST_SELECT.
 */
package jd.jszt.jimui.util;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.albumservice.model.BaseRecord;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.jimui.activity.ActivityImageSelect;

/**
 * Opens the full-screen select screen on a list of records, for a result.
 */
public final class ImagePreviewUtils {
    /**
     * The result comes back to the calling activity's onActivityResult under this request code.
     */
    public static final int REQUEST_SELECT = 1001;

    private ImagePreviewUtils() {
    }

    /**
     * isAll: the records are all the pages; otherwise the pages are the device's media and the
     * records the picks so far. type is the select mode (ActivityImageSelect.MODE_*). The screen
     * reads its theme itself.
     */
    public static void open(Activity activity, List<BaseRecord> records, boolean isAll, int type,
                            boolean original, int position, ThemeConfig config) {
        Intent intent = new Intent(activity, ActivityImageSelect.class);
        intent.putExtra(ActivityImageSelect.IS_ALL, isAll);
        intent.putExtra(ActivityImageSelect.TYPE, type);
        intent.putExtra(ActivityImageSelect.ORIGIN, original);
        intent.putExtra(ActivityImageSelect.INDEX, position);
        // ArrayList is Serializable, so the copy goes in as a Serializable extra whatever List the
        // caller passed; the records themselves must also be serializable for the extra to be
        // written.
        intent.putExtra(ActivityImageSelect.ORIGINAL_PATHS, new ArrayList<>(records));
        activity.startActivityForResult(intent, REQUEST_SELECT);
    }
}
