/*
 * Holds one static root, the app's files dir plus "jim", set by initialize. Every getter builds a
 * path string from it, so initialize must run first or the getters throw NullPointerException.
 * Only the root folder is created here; the sub-folders are just named.
 */
package jd.jszt.net;

import android.content.Context;

import java.io.File;

/**
 * The SDK's folders, all under the app's files dir; each ends with a separator.
 */
public final class AppInitializer {
    private static File root;

    private AppInitializer() {
    }

    public static void initialize(Context context) {
        root = new File(context.getApplicationContext().getFilesDir(), "jim");
        // The return value of mkdirs is not checked, so a failure here only shows up when files
        // are written later.
        root.mkdirs();
    }

    public static String getRootDir() {
        return root.getAbsolutePath() + File.separator;
    }

    private static String sub(String name) {
        // Example: a root of ".../files/jim" gives ".../files/jim/image/" for "image".
        return getRootDir() + name + File.separator;
    }

    public static String getImageDir() {
        return sub("image");
    }

    public static String getThumbnailDir() {
        return sub("thumbnail");
    }

    public static String getEmojiDir() {
        return sub("emoji");
    }

    public static String getVideoDir() {
        return sub("video");
    }

    public static String getVideoThumbDir() {
        return sub("video_thumb");
    }

    public static String getCacheDir() {
        return sub("cache");
    }

    public static String getDbDirectory() {
        return sub("db");
    }

    /** The signed-in user's own folder. */
    public static String getDataDir(String pin) {
        // Example: pin "abc" gives ".../jim/data/abc/".
        return sub("data" + File.separator + pin);
    }
}
