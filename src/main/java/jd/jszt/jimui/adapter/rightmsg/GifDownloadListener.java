/*
 * Receives the callbacks of a GIF download started by RightGifViewHolder and carries the result
 * back to that holder. On success it records the downloaded path, raw pixel size and scaled
 * display size on the shared FileContent, saves the message through ChatService when the service
 * locator returns one, and then has the holder show the file. Failures and errors show the
 * holder's error placeholder instead. Callbacks may arrive off the main thread, so view work is
 * either done directly on the main thread or posted to the GIF view.
 */
package jd.jszt.jimui.adapter.rightmsg;

import android.os.Bundle;
import android.os.Looper;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.net.FileUtils;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimtraffic.updownload.transfer.TransferListener;
import jd.jszt.jimtraffic.util.ImageUtils;

final class GifDownloadListener extends TransferListener {
    final RightGifViewHolder holder;
    final FileContent message;

    GifDownloadListener(RightGifViewHolder holder, FileContent message) {
        this.holder = holder;
        this.message = message;
    }

    @Override public void onStart(Object userTag, Bundle ext) {

    }

    @Override public void onProgress(Object userTag, long finished, long total, Bundle ext) {

    }

    @Override public void onSuccess(Object userTag, String path, Bundle ext) {
        // A success callback whose file is missing on disk is handled like a failure.
        if (!FileUtils.exists(path)) {
            showError();
            return;
        }

        message.localPath = path;
        message.thumbPath = path;
        int[] wh = ImageUtils.getSize(path);
        message.width = wh[0];
        message.height = wh[1];
        // The display size is computed from the raw width and height read just above, so those
        // fields must be set first.
        wh = ImageUtils.computeSize((int) message.width, (int) message.height);
        message.displayWidth = wh[0];
        message.displayHeight = wh[1];
        final ChatService chatService = ServiceLocator.get(ChatService.class);
        if (chatService != null) {
            chatService.updateMessage(message);
        }

        // update UI
        boolean runOnUi = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (runOnUi) {
            holder.loadImage(message.localPath);
        } else {
            holder.gifView.post(new GifDownloadRunnable(this));
        }

    }

    @Override public void onFailure(Object userTag, int code, String reason, Bundle ext) {
        showError();
    }

    @Override public void onError(Object userTag, Exception e, Bundle ext) {
        showError();
    }

    /** The transfer reports on its own thread, so the placeholder is posted to the GIF view. */
    private void showError() {
        holder.gifView.post(new Runnable() {
            @Override
            public void run() {
                holder.showErrorPlaceholder();
            }
        });
    }
}
