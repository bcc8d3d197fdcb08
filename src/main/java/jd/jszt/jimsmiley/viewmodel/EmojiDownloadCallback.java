/*
 * Forwards a sticker-pack download's transfer events to EmojiViewModel. Progress becomes a
 * STATE_PROGRESS value, success hands the file to extractDownload on the same callback thread, and
 * failures or errors post a STATE_RESULT carrying a retry flag.
 */
package jd.jszt.jimsmiley.viewmodel;

import android.os.Bundle;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import jd.jszt.chatmodel.bean.record.EmojiTab;
import jd.jszt.jimtraffic.updownload.transfer.TransferListener;

/**
 * 表情包下载回调，下载完成后交由 ViewModel 解压及解析
 */

final class EmojiDownloadCallback extends TransferListener {

    final EmojiTab emojiPackage;
    final EmojiViewModel viewModel;

    EmojiDownloadCallback(EmojiViewModel viewModel, EmojiTab emojiPackage) {
        this.emojiPackage = emojiPackage;
        this.viewModel = viewModel;
    }

    @Override
    public final void onProgress(Object caller, long progress, long total, Bundle bundle) {
        EmojiDownloadState state = new EmojiDownloadState();
        state.tabId = emojiPackage.id;
        state.status = EmojiDownloadState.STATE_PROGRESS;
        EmojiDownloadState.ProgressPayload payload = new EmojiDownloadState.ProgressPayload();
        // Multiplies as float, then truncates: 512 of 2048 gives 25, 1 of 3 gives 33.
        payload.percent = (int) ((float) progress * 100 / total);
        state.payload = payload;
        // postValue may be called from any thread, unlike setValue.
        viewModel.downloadState.postValue(state);
    }

    @Override
    public final void onSuccess(Object caller, String path, Bundle bundle) {
        viewModel.extractDownload(path, emojiPackage);
    }

    @Override
    public final void onFailure(Object caller, int statusCode, String message, Bundle bundle) {
        viewModel.postDownloadState(emojiPackage.id, false);
    }

    @Override
    public final void onError(Object caller, Exception e, Bundle bundle) {
        // Timeouts and I/O errors count as retryable; any other exception, like a failure status,
        // does not.
        if (e instanceof TimeoutException || e instanceof IOException) {
            viewModel.postDownloadState(emojiPackage.id, true);
        } else {
            viewModel.postDownloadState(emojiPackage.id, false);
        }
    }

    @Override
    public final void onComplete(Object caller, Bundle bundle) {

    }
}
