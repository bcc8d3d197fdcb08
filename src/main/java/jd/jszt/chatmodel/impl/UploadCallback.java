/*
 * Upload listener for a file message. On either outcome it removes the upload task for the message
 * id. It sets the message url to the uploaded URL, or on failure to fallbackText. It then queues
 * MessageSentNotifier or MessageFailedNotifier on the sender's executor. The notifiers read
 * message and callback from this object, so the url is set before they are queued.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.jimtraffic.upload.file.UploadListener;
import jd.jszt.jimtraffic.upload.file.UploadManager;

final class UploadCallback implements UploadListener {
    final ChatSender sender;
    final FileContent message;
    final SendCallback callback;
    final String fallbackText;

    UploadCallback(ChatSender sender, FileContent message, SendCallback callback, String fallbackText) {
        this.sender = sender;
        this.message = message;
        this.callback = callback;
        this.fallbackText = fallbackText;
    }

    @Override
    public final void onSuccess(String url) {
        UploadManager.getInstance().removeTask(message.info.msgId);
        message.url = url;
        sender.executor.execute(new MessageSentNotifier(this));
    }

    @Override
    public final void onFailure() {
        UploadManager.getInstance().removeTask(message.info.msgId);
        message.url = fallbackText;
        sender.executor.execute(new MessageFailedNotifier(this));
    }
}
