/*
 * A chain step that starts an "image" download of the message URL to the save path FileUtils gives
 * for it, then passes on at once. Transfer callbacks write into the shared message object.
 * Progress stores a percentage and re-runs the rest of the chain. Success records the path and
 * saves the message through ChatService, and failure or error shows a toast. The UI work in the
 * callbacks goes through imageView.post.
 */
package jd.jszt.jimui.adapter.chat.image.handler;

import android.os.Bundle;
import android.widget.ImageView;

import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimtraffic.updownload.transfer.TransferListener;
import jd.jszt.jimtraffic.updownload.transfer.TransferManager;
import jd.jszt.jimui.util.ToastUtils2;
import jd.jszt.net.FileUtils;
import jd.jszt.servicelocator.ServiceLocator;

/**
 * Starts the download; its progress and its end each pass the message on, on the main thread.
 * The downloaded file is stored as the message's local file.
 */
public final class DownloadStartHandler extends ImageHandler {
    public DownloadStartHandler(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void handle() {
        TransferManager.getInstance().download("image", message.info.msgId, message.url, FileUtils.getSavePath(message.url), new TransferListener() {
            @Override
            public void onProgress(Object tag, long current, long total, Bundle extras) {
                // Guards a zero or unknown total. Example: 512 of 2048 bytes gives 25. The product
                // is a long, so large byte counts do not overflow before the division.
                message.info.progress = total > 0 ? (int) (current * 100 / total) : 0;
                passOnLater();
            }

            @Override
            public void onSuccess(Object tag, String path, Bundle extras) {
                // Sets the path the result step checks; there is no passOn here, and the redraw
                // waits for onComplete.
                message.localPath = path;
                ServiceLocator.get(ChatService.class).updateMessage(message);
            }

            @Override
            public void onFailure(Object tag, int code, String text, Bundle extras) {
                toastFailure();
            }

            @Override
            public void onError(Object tag, Exception exception, Bundle extras) {
                toastFailure();
            }

            @Override
            public void onComplete(Object tag, Bundle extras) {
                // Runs the remaining steps again so the result step can show the stored file.
                passOnLater();
            }
        });
        // Hands on right after requesting the download, so the next step runs now instead of
        // waiting for the first callback.
        passOn();
    }

    /**
     * post queues the rest of the chain on the view's UI thread, so later steps touch views there.
     */
    private void passOnLater() {
        imageView.post(new Runnable() {
            @Override
            public void run() {
                passOn();
            }
        });
    }

    /**
     * Also posted, so the toast is shown on the view's UI thread; failure and error give the same
     * message.
     */
    private void toastFailure() {
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils2.showShort(imageView.getContext(), R.string.jim_ui_image_download_fail);
            }
        });
    }
}
