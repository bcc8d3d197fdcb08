/*
 * Shows the download state of one sticker tab in a GifEmojiFragment's widgets. The status picks
 * both the payload class to cast and the views to show. Progress shows the bar and the percent
 * text. Completion swaps the download panel for the emoji grid. Failure shows a toast and brings
 * back the download button, and the not-downloaded state brings back the button.
 */
package jd.jszt.jimsmiley.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import jd.jszt.cservice.thlib.R;
import jd.jszt.jimsmiley.ui.SmileyToast;
import jd.jszt.jimsmiley.viewmodel.EmojiDownloadState;

final class DownloadProgressObserver implements Observer<EmojiDownloadState> {

    final GifEmojiFragment owner;

    DownloadProgressObserver(GifEmojiFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(@Nullable EmojiDownloadState progress) {
        // Only states for this owner's tab are applied; states for any other tab id are ignored
        // here.
        if (progress.tabId != owner.getTabId()) {
            return;
        }
        if (progress.status == 0) { // 下载中
            // The status decides the payload class, so a payload of another type would fail this
            // cast.
            EmojiDownloadState.ProgressPayload payload = (EmojiDownloadState.ProgressPayload) progress.payload;
            if (owner.progressBar.getVisibility() == View.GONE) {
                owner.progressBar.setVisibility(View.VISIBLE);
            }
            if (owner.progressText.getVisibility() == View.GONE) {
                owner.progressText.setVisibility(View.VISIBLE);
            }
            if (owner.downloadButton.getVisibility() == View.VISIBLE) {
                owner.downloadButton.setVisibility(View.GONE);
            }

            owner.progressBar.setProgress(payload.percent);
            // For example, percent 42 moves the bar to 42 and sets the text to "42%".
            owner.progressText.setText(payload.percent + "%");

        } else if (progress.status == 1) { // 下载完成
            EmojiDownloadState.EmojiListPayload payload = (EmojiDownloadState.EmojiListPayload) progress.payload;
            owner.emojiList.setVisibility(View.VISIBLE);
            owner.downloadContent.setVisibility(View.GONE);
            owner.gifAdapter.setEmojis(payload.emojis);

        } else if (progress.status == 2) { // 下载失败
            Context context = owner.getContext();
            EmojiDownloadState.RetryableFailure failure = (EmojiDownloadState.RetryableFailure) progress.payload;
            if (context != null && failure != null) {
                // Retryable failures show the network message and others the system message. With
                // no attached context or no payload the toast is skipped, but the views are still
                // reset below.
                SmileyToast.create(context).showWarning(failure.isRetryable() ? R.string.jim_smiley_error_network : R.string.jim_smiley_error_system);
            }
            owner.progressText.setVisibility(View.GONE);
            owner.progressBar.setVisibility(View.GONE);
            owner.downloadButton.setVisibility(View.VISIBLE);

        } else if (progress.status == -1) { // 未下载
            owner.progressText.setVisibility(View.GONE);
            owner.progressBar.setVisibility(View.GONE);
            owner.downloadButton.setVisibility(View.VISIBLE);

        }
    }
}
