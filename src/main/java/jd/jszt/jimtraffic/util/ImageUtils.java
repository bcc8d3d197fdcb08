/*
 * Static helpers that read image sizes from file headers, work out display sizes capped at
 * MAX_EDGE, rewrite images as scaled or upright JPEGs in the cache folder, and read video length
 * and frame thumbnails. getSize, computeSize and isSmallEnough work on plain {width, height}
 * arrays and can be chained. Every file write goes through save, which creates the parent folder
 * and reports failure as false. Callers get the input path or null back instead of an exception.
 */
package jd.jszt.jimtraffic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jd.jszt.common.log.Logger;
import jd.jszt.net.AppInitializer;

/**
 * Image helpers of the transfers. Sizes are {width, height}; an image is sent or shown at most
 * MAX_EDGE pixels on its longer side.
 */
public final class ImageUtils {
    private static final String TAG = "ImageUtils";
    static final int MAX_EDGE = 1280;
    /**
     * 200 KB, which is 204800 bytes; isSmallEnough lets files at or under this size skip scaling.
     */
    static final long SMALL_FILE = 200 * 1024;

    private ImageUtils() {
    }

    /** The size of the image file, read from its header; {0, 0} when it is not an image. */
    public static int[] getSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the header is parsed and no pixels are allocated, so
        // decodeFile returns null and just fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Any negative size is clamped to 0, so a caller can test for {0, 0}.
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    /** The size to send or show: scaled down to MAX_EDGE on the longer side. */
    public static int[] computeSize(int width, int height) {
        // The scale is MAX_EDGE over the longer side, capped at 1 so small images are never
        // enlarged, and max(1, …) avoids dividing by zero. For example, 4000x3000 gives 0.32 and
        // {1280, 960}, 800x600 keeps scale 1, and 0x0 ends as {1, 1} through calculateSize.
        return calculateSize(width, height, Math.min(1f, (float) MAX_EDGE / Math.max(1, Math.max(width, height))));
    }

    public static int[] calculateSize(int width, int height, float scale) {
        // Each side is rounded and kept at least 1 pixel, so 3x1 at scale 0.1 gives {1, 1}.
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    /** True when a file of this size and dimensions is used as it is, without scaling. */
    public static boolean isSmallEnough(long fileSize, int width, int height, int targetWidth, int targetHeight) {
        // All three conditions must hold. A 150 KB file of 1000x800 checked against 1280x960
        // passes; the same dimensions at 300 KB do not.
        return fileSize <= SMALL_FILE && width <= targetWidth && height <= targetHeight;
    }

    /** Writes the image scaled to width x height as a JPEG in the cache folder; its path, or the given one on failure. */
    public static String compress(String path, int width, int height, int quality) {
        // The name comes from the source path's hashCode and the target size, so the same path and
        // size always map to the same file, which is overwritten on each call. The name is
        // appended to getCacheDir with no separator added.
        String target = AppInitializer.getCacheDir() + String.valueOf(path.hashCode()) + "_" + width + "x" + height + ".jpg";
        return saveThumbnail(path, target, width, height, quality) ? target : path;
    }

    public static void saveThumbnail(String path, String target, int width, int height) {
        // Quality 85 is used and the success flag is dropped, so callers cannot tell whether
        // target was written.
        saveThumbnail(path, target, width, height, 85);
    }

    private static boolean saveThumbnail(String path, String target, int width, int height, int quality) {
        // Decodes the whole image at its native size before scaling. A null bitmap, from an
        // unreadable file or one that is not an image, gives false and nothing is written.
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return false;
        }
        // Filtered scaling stretches to exactly width x height, so the caller decides the aspect
        // ratio.
        return save(Bitmap.createScaledBitmap(source, width, height, true), target, quality);
    }

    private static boolean save(Bitmap bitmap, String target, int quality) {
        // Missing parent folders are created first, because FileOutputStream does not create them.
        new File(target).getParentFile().mkdirs();
        // try-with-resources closes the stream on every path, and any exception is logged and
        // turned into false.
        try (OutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            Logger.warn(TAG, "save: ", e);
            return false;
        }
    }

    /** The rotation that the image's EXIF orientation asks for, in degrees. */
    public static int getRotateDegree(String path) {
        try {
            // A missing orientation tag reads as ORIENTATION_NORMAL and gives 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored, transposed and unknown orientations also give 0, so only pure
                // rotations are corrected.
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Any failure reading the file gives 0, meaning no rotation.
            return 0;
        }
    }

    /** The bitmap turned by degree and scaled to width x height. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap recomputes the bounds after the matrix, so a 90 or 270 degree turn swaps
        // the sides; 4000x3000 becomes 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // A width or height of 0 or less skips scaling; resolvePath passes 0, 0 for this.
        return width > 0 && height > 0 ? Bitmap.createScaledBitmap(rotated, width, height, true) : rotated;
    }

    /** An upright copy of a rotated photo in the cache folder, or the path itself. */
    public static String resolvePath(String path) {
        int degree = getRotateDegree(path);
        // Only a rotated photo is decoded, so an upright one costs just the EXIF read.
        Bitmap bitmap = degree == 0 ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        // There is one cache file per source path, rewritten on every call, and quality 95 keeps
        // the re-encode close to the source.
        String target = AppInitializer.getCacheDir() + String.valueOf(path.hashCode()) + "_upright.jpg";
        return save(rotateBitmap(bitmap, degree, 0, 0), target, 95) ? target : path;
    }

    public static boolean isGif(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            // GIF files start with GIF87a or GIF89a, so the four shared bytes are enough. Files
            // shorter than 4 bytes and read errors give false.
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (Exception e) {
            return false;
        }
    }

    /** A path on this device rather than a URL. */
    public static boolean isLocalPath(String path) {
        return !TextUtils.isEmpty(path) && !path.startsWith("http://") && !path.startsWith("https://");
    }

    /** The video's length in milliseconds, or 0. */
    public static double getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The duration comes back as a decimal string in milliseconds. A missing key gives 0,
            // and so does a value that does not parse, through the catch.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Double.parseDouble(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            // release runs on every path, so the retriever is freed even when setDataSource fails;
            // a failure of release itself is only logged.
            try {
                retriever.release();
            } catch (Exception ignored) {
                Logger.debug(TAG, "release failed");
            }
        }
    }

    /** A frame of the video saved as dir/name.jpg at most width x height; its path, or null. */
    public static String createVideoThumbnail(String path, String dir, String name, int width, int height) {
        // MINI_KIND asks the platform for a small frame. The result is null when the video cannot
        // be read.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        String target = dir + name + ".jpg";
        // extractThumbnail scales and center-crops the frame to exactly width x height. dir and
        // name are joined with no separator added.
        return save(ThumbnailUtils.extractThumbnail(frame, width, height), target, 85) ? target : null;
    }

    public static String extractThumbnail(String path, String dir, String name, int width, int height) {
        // Gives the same result as createVideoThumbnail for the video at path.
        return createVideoThumbnail(path, dir, name, width, height);
    }
}
