/*
 * Value published on the download LiveData: status tells which stage a tab's pack reached, and
 * payload carries that stage's data.
 */
package jd.jszt.jimsmiley.viewmodel;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.record.MessageRecord;

public final class EmojiDownloadState {

    /**
     * 下载失败
     */
    public static final int STATE_FAILED = -1;

    /**
     * 下载进行中
     */
    public static final int STATE_PROGRESS = 0;

    /**
     * 加载完毕
     */
    public static final int STATE_LOADED = 1;

    /**
     * 最终结果
     */
    public static final int STATE_RESULT = 2;

    public int tabId;

    /**
     * Defaults to failed; resumeDownload publishes exactly that, with no payload.
     */
    public int status = STATE_FAILED;

    /**
     * Progress carries ProgressPayload, loaded carries EmojiListPayload, and result, as built by
     * postDownloadState, carries RetryableFailure.
     */
    public DownloadPayload payload;

    public static class DownloadPayload {
    }

    public static final class ProgressPayload extends DownloadPayload {

        public int percent;
    }

    public static final class EmojiListPayload extends DownloadPayload {

        public ArrayList<MessageRecord> emojis = new ArrayList<>();
    }

    public static final class RetryableFailure extends DownloadPayload {

        private final boolean retryable;

        /**
         * Package-private, so only this package builds failure results.
         */
        RetryableFailure(boolean retryable) {
            this.retryable = retryable;
        }

        public final boolean isRetryable() {
            return retryable;
        }
    }
}
