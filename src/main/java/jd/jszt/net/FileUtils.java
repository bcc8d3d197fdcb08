/*
 * Static helpers for paths held as strings: existence and size checks, folder creation, and a
 * local file name derived from a URL.
 */
package jd.jszt.net;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String path) {
        // true only for an existing regular file; a directory, null or an empty path gives false.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** A non-empty path or URL. */
    public static boolean hasContent(String path) {
        return !TextUtils.isEmpty(path);
    }

    /** Creates the folder with its parents; true when it stands afterwards. */
    public static boolean mkdirs(String dir) {
        File file = new File(dir);
        // isDirectory is checked first because mkdirs returns false when the folder already
        // exists.
        return file.isDirectory() || file.mkdirs();
    }

    public static long getFileSize(String path) {
        // File.length and lastModified return 0 for a missing file, so 0 does not tell a missing
        // file from an empty one.
        return new File(path).length();
    }

    public static long getFileModifiedTime(String path) {
        return new File(path).lastModified();
    }

    /** The local file name for a URL: its hash, with the URL's extension. */
    public static String getSavePath(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return String.valueOf(url.hashCode()) + (dot < 0 ? "" : name.substring(dot));
    }
}
