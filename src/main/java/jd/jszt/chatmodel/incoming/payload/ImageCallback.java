/*
 * Listener for downloading the original image when the incoming message gave no dimensions. On
 * success it measures the saved file and decides whether to use that file as the cached image or
 * to write a scaled thumbnail into the app cache directory. It then reports the owning
 * ImageMessage as sent. A missing file, cancellation, error or failure each report onFailed
 * instead.
 */
package jd.jszt.chatmodel.incoming.payload;

import android.os.Bundle;

import jd.jszt.jimtraffic.util.ImageUtils;
import jd.jszt.jimtraffic.updownload.transfer.TransferListener;
import jd.jszt.net.AppInitializer;
import jd.jszt.net.FileUtils;

final class ImageCallback extends TransferListener {
    final ImageMessage owner;
    final ImageMessage.Body body;

    ImageCallback(ImageMessage owner, ImageMessage.Body body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public final void onSuccess(Object requestId, String filePath, Bundle extra) {
        // The path from the transfer layer is checked on disk before anything is measured.
        if (FileUtils.exists(filePath)) {
            body.downloadPath = filePath;
            // 下载成功时，检查一下：
            int[] size = ImageUtils.getSize(filePath);
            body.width = size[0];
            body.height = size[1];
            // The thumbnail size comes from the measured dimensions, since the payload had none.
            size = ImageUtils.computeSize(body.width, body.height);
            body.thumbWidth = size[0];
            body.thumbHeight = size[1];
            if (ImageUtils.isSmallEnough(body.size, body.width, body.height, body.thumbWidth, body.thumbHeight)) {
                // 图像足够小，直接把刚刚下载的原图路径赋值给缓存路径
                body.cachePath = body.downloadPath;
                body.sourcePath = body.url;
            } else {
                // 图像太大了，对下载好的原图进行缩放，存到缓存目录
                if (body.size > 100 * 8 * 1024) {
                    body.sourcePath = ImageUtils.compress(body.url, body.thumbWidth, body.thumbHeight, 70);
                } else {
                    body.sourcePath = ImageUtils.compress(body.url, body.thumbWidth, body.thumbHeight, 95);
                }
                // The cache file name is the decimal hashCode of the download path, so the same
                // path always maps to the same cache file.
                String md5 = String.valueOf(body.downloadPath.hashCode());
                String cacheRoot = AppInitializer.getCacheDir();
                FileUtils.mkdirs(cacheRoot);
                body.cachePath = cacheRoot + md5;
                ImageUtils.saveThumbnail(filePath, body.cachePath, body.thumbWidth, body.thumbHeight);
                // If saveThumbnail produced no file, cachePath is cleared so it never names a
                // missing file.
                if (!FileUtils.exists(body.cachePath)) {
                    body.cachePath = null;
                }
            }
            owner.onSent();
        } else {
            owner.onFailed();
        }
    }

    /**
     * Progress is ignored; only the terminal callbacks change the owner's state.
     */
    @Override
    public final void onProgress(Object requestId, long complete, long totalSize, Bundle extra) {
    }

    @Override
    public final void onCancel(Object requestId, Bundle extra) {
        owner.onFailed();
    }

    @Override
    public final void onError(Object requestId, Exception e, Bundle extra) {
        owner.onFailed();
    }

    @Override
    public final void onFailure(Object requestId, int code, String message, Bundle extra) {
        owner.onFailed();
    }
}
