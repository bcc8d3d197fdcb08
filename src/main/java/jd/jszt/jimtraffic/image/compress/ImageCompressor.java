package jd.jszt.jimtraffic.image.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import jd.jszt.common.log.Logger;
import jd.jszt.jimtraffic.upload.file.UploadListener;
import jd.jszt.jimtraffic.upload.file.UploadManager;
import jd.jszt.net.AppInitializer;

/**
 * Scales an image to the size asked, saves it as a JPEG in the image folder, then uploads it.
 */
public final class ImageCompressor {
    private static final ImageCompressor INSTANCE = new ImageCompressor();

    private ImageCompressor() {
    }

    public static ImageCompressor getInstance() {
        return INSTANCE;
    }

    public void compress(String msgId, String path, int width, int height, UploadListener listener) {
        File out = new File(AppInitializer.getImageDir(), msgId + ".jpg");
        try {
            Bitmap source = BitmapFactory.decodeFile(path);
            Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true);
            out.getParentFile().mkdirs();
            try (OutputStream stream = new FileOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            }
        } catch (Exception e) {
            Logger.warn("ImageCompressor", "compress: ", e);
            listener.onFailure();
            return;
        }
        UploadManager.getInstance().upload(msgId, out, listener);
    }
}
