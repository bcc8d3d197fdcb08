/*
 * Both entry styles share one pool of three worker threads and post results back through a
 * main-looper Handler, so decoding never runs on the main thread, and results reach views and
 * callbacks only there. displayImage tags the view with the source and drops any result whose
 * source no longer matches the tag. load and display hand the decode to decodeAsync and differ
 * only in the callback they report to. decode reads the source twice, once for its size and once
 * to decode a downsampled bitmap.
 */
package jd.jszt.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.jszt.common.log.Logger;
import jd.jszt.utils.image.LoadCallback;

/**
 * Loads images from a file path, a content URI or an http(s) URL into ImageViews on worker
 * threads. A view shows the result of the latest request made for it only.
 */
public final class ImageLoader {
    private static final String TAG = "ImageLoader";
    /**
     * Created eagerly with the class; getInstance always returns this one object, so the pool
     * below is shared by every caller.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Three threads at most; further requests wait in the pool's queue in order, and nothing here
     * shuts the threads down.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread, whichever
     * thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Touches the view straight away, so it is called on the main thread; options must not be
     * null, and a null source leaves the placeholder showing with no request queued.
     */
    public void displayImage(final String source, final ImageView view, final ImageOptions options) {
        // The tag records the latest request; a later call on the same view overwrites it, and the
        // check in the posted runnable uses it to discard this result.
        view.setTag(source);
        // The placeholder goes in first so an old image does not linger while decoding; a null
        // defaultDrawable clears the view.
        view.setImageDrawable(options.defaultDrawable);
        // Only ever sets CENTER_CROP; when the flag is off, the view keeps whatever scale type it
        // already had.
        if (options.centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (source == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With gif set, an animated decode is tried first; it yields null below Android 9,
                // for http sources, or on failure, and then the still-image path runs instead.
                final Drawable drawable = options.gif ? decodeAnimated(view, source) : null;
                // Skipped when the animated decode succeeded; a null bitmap here means the source
                // could not be read and leads to the error image.
                final Bitmap bitmap = drawable == null ? decode(view.getContext(), source, options) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a list row asks for a.jpg, is recycled and asks for b.jpg; when
                        // a.jpg finishes, the tag is b.jpg, so the a.jpg result is dropped.
                        if (!source.equals(view.getTag())) {
                            return;
                        }
                        if (drawable != null) {
                            view.setImageDrawable(drawable);
                            // Animated drawables from ImageDecoder do not play by themselves, so
                            // the view starts them.
                            if (drawable instanceof Animatable) {
                                ((Animatable) drawable).start();
                            }
                        } else if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (options.errorImage != 0) {
                            // errorImage 0 means none, so the placeholder set above stays.
                            view.setImageResource(options.errorImage);
                        }
                    }
                });
            }
        });
    }

    /** Decodes the source on a worker thread; the callback gets a drawable on the main thread. */
    @SuppressWarnings("unchecked")
    public <T> void load(final Context context, final String source, final ImageLoadCallback<T> callback, final ImageOptions options) {
        // Runs on the caller's thread before any work is queued; only the success or failure call
        // comes later on the main thread. T must be BitmapDrawable or one of its supertypes, since
        // the cast is unchecked and a wrong T fails inside the callback.
        callback.onLoadStarted();
        decodeAsync(context, source, options, new Result() {
            @Override
            public void deliver(BitmapDrawable drawable) {
                if (drawable != null) {
                    callback.onLoadSuccess((T) drawable);
                } else {
                    callback.onLoadFailed();
                }
            }
        });
    }

    /** As load, for the callbacks that take the drawable as onLoaded. */
    public void display(final Context context, final String source, final LoadCallback callback, final ImageOptions options) {
        // Unlike load, there is no started notice; a failed decode reports onLoadFailed.
        decodeAsync(context, source, options, new Result() {
            @Override
            public void deliver(BitmapDrawable drawable) {
                if (drawable != null) {
                    callback.onLoaded(drawable);
                } else {
                    callback.onLoadFailed();
                }
            }
        });
    }

    /** The decoded drawable, or null when the source could not be read. */
    private interface Result {
        void deliver(BitmapDrawable drawable);
    }

    private void decodeAsync(final Context context, final String source, final ImageOptions options, final Result result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null source skips reading and is delivered as a failure.
                final Bitmap bitmap = source == null ? null : decode(context, source, options);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The drawable is built on the main thread with the context's resources,
                        // so its density matches that context.
                        result.deliver(bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap));
                    }
                });
            }
        });
    }

    /** The bitmap drawn at the given size. */
    public Bitmap scaleBitmap(Context context, Bitmap bitmap, int width, int height) {
        // Filtering is on, which smooths the result when shrinking or growing; the input bitmap is
        // not recycled here.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** An animated GIF as a drawable (Android 9 and later); null to decode it as a still image. */
    private static Drawable decodeAnimated(ImageView view, String source) {
        // ImageDecoder exists only from Android 9, and remote sources are left to the still-image
        // path, which is the only one that opens http streams.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || source.startsWith("http")) {
            return null;
        }
        try {
            ImageDecoder.Source decoderSource = source.startsWith("content://") || source.startsWith("file://")
                    ? ImageDecoder.createSource(view.getContext().getContentResolver(), Uri.parse(source))
                    : ImageDecoder.createSource(new java.io.File(source));
            // Gives an animated drawable for an animated GIF and a still one for other images, so
            // non-GIF sources also return from here when gif is set; the requested width and
            // height are not applied on this path.
            return ImageDecoder.decodeDrawable(decoderSource);
        } catch (Exception e) {
            Logger.e(TAG, "decode gif " + source, e);
            return null;
        }
    }

    /**
     * Returns null on any failure, such as a missing file, an unreachable URL or data
     * BitmapFactory cannot read, and logs the error.
     */
    private static Bitmap decode(Context context, String source, ImageOptions options) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the header: outWidth and outHeight are filled, and no
            // pixels are allocated.
            bounds.inJustDecodeBounds = true;
            read(context, source, bounds);
            BitmapFactory.Options decode = new BitmapFactory.Options();
            // Example: stored 4000x3000, wanted 1000x700: 4000/2 and 3000/2 pass, so 2;
            // 4000/4=1000 and 3000/4=750 pass, so 4; 4000/8=500 fails, so the bitmap is decoded at
            // 1000x750.
            decode.inSampleSize = 1;
            // Halved while both sides stay at least the wanted size.
            while (options.width > 0 && options.height > 0
                    && bounds.outWidth / (decode.inSampleSize * 2) >= options.width
                    && bounds.outHeight / (decode.inSampleSize * 2) >= options.height) {
                // Stays a power of two; a width or height of 0 leaves it at 1, so the image is
                // decoded at full size.
                decode.inSampleSize *= 2;
            }
            // The second pass reopens the source because the first stream was consumed and closed;
            // for http this downloads the image again.
            return read(context, source, decode);
        } catch (Exception e) {
            Logger.e(TAG, "decode " + source, e);
            return null;
        }
    }

    /**
     * Picks the stream by prefix; a failure to open it propagates to decode's catch.
     */
    private static Bitmap read(Context context, String source, BitmapFactory.Options options) throws Exception {
        InputStream in;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            in = new URL(source).openStream();
        } else if (source.startsWith("content://") || source.startsWith("file://")) {
            in = context.getContentResolver().openInputStream(Uri.parse(source));
        } else {
            in = new java.io.FileInputStream(source);
        }
        try {
            // With inJustDecodeBounds set, this returns null and only fills the options.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed even when decoding throws.
            in.close();
        }
    }
}
