/*
 * Runnable that resolves a video for preview. An existing local file is reported straight away;
 * otherwise the URL is downloaded through the view model's downloader, and a VideoDownloadCallback
 * posts the result. Requests for the same file id share one transfer task by attaching their
 * callbacks to it.
 */
package jd.jszt.jimui.activity;

import android.text.TextUtils;

import androidx.core.util.Pair;

import jd.jszt.net.FileUtils;
import jd.jszt.jimtraffic.updownload.transfer.task.TransferTask;

final class VideoDownloadTask implements Runnable {
    final ActivityMsgVideoPreview.VideoPreviewViewModel viewModel;
    final String localPath;
    final String url;
    final String fileId;

    VideoDownloadTask(ActivityMsgVideoPreview.VideoPreviewViewModel viewModel1, String localPath, String url, String fileId) {
        this.viewModel = viewModel1;
        this.localPath = localPath;
        this.url = url;
        this.fileId = fileId;
    }

    @Override
    public final void run() {
        // A local file that already exists skips the downloader entirely.
        if (FileUtils.exists(localPath)) {
            viewModel.resultLiveData.postValue(Pair.create(localPath, null));
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            VideoDownloadCallback callback = new VideoDownloadCallback(this);
            String tag = "video_download_" + fileId;
            TransferTask task;

            // Locking the downloader makes find-then-download one step for tasks run from here, so
            // two tasks with the same tag cannot both start a download.
            synchronized (viewModel.downloader) {
                task = viewModel.downloader.findTask("video", tag);
                if (task == null) {
                    viewModel.downloader.download("video", tag, url, fileId, callback);
                } else {
                    task.addListener(callback);
                }
            }
        } else {
            // A null or empty URL with no local file is reported as an IllegalArgumentException.
            viewModel.resultLiveData.postValue(
                Pair.create(null, new IllegalArgumentException("Illegal Argument")));
        }
    }
}
