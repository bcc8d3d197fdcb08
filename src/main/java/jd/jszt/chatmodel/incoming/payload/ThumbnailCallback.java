/*
 * Listener for downloads started by ImageMessage.copyFrom. On success it records the file as the
 * cached image, and for a full image also as the download path. For a local source it re-measures
 * the file; it then reports the owner as sent. Cancellation, error and failure report onFailed.
 */
package jd.jszt.chatmodel.incoming.payload;

import android.os.Bundle;
import android.text.TextUtils;

import jd.jszt.jimtraffic.util.ImageUtils;
import jd.jszt.jimtraffic.updownload.transfer.TransferListener;

final class ThumbnailCallback extends TransferListener {
    final ImageMessage owner;
    final ImageMessage.Body body;
    final String type;

    ThumbnailCallback(ImageMessage owner, String type, ImageMessage.Body body) {
        this.owner = owner;
        this.type = type;
        this.body = body;
    }

    @Override
    public final void onSuccess(Object requestId, String filePath, Bundle extra) {
        if (TextUtils.equals(type, "image")) {
            body.downloadPath = filePath;
        }
        // Unlike ImageCallback, the path is stored without checking that the file exists.
        body.cachePath = filePath;
        // For a remote source, the payload's width and height and the thumbnail size set in
        // isTransient are kept unchanged.
        if (ImageUtils.isLocalPath(body.sourcePath)) {
            // 只有本地文件才更新宽高
            int[] rect = ImageUtils.getSize(filePath);
            body.width = rect[0];
            body.height = rect[1];
            // 根据实际宽高计算缩略图尺寸
            rect = ImageUtils.computeSize(body.width, body.height);
            body.thumbWidth = rect[0];
            body.thumbHeight = rect[1];
        }
        owner.onSent();
    }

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
