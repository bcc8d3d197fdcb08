/*
 * Rewrites the secondary text of one content message on the worker thread. The entry is replaced
 * with a refreshed copy, its text, text type, translateState and extra are set, the text spans are
 * rebuilt, and a throttled republish is requested.
 */
package chat;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;

final class UpdateContentTask implements Runnable {

    final MessageListLiveData owner;
    final String messageId;
    final int textType;
    final String text;
    final int flag;
    final String extra;

    UpdateContentTask(MessageListLiveData owner, String messageId, int textType, String text, int flag, String extra) {
        this.owner = owner;
        this.messageId = messageId;
        this.textType = textType;
        this.text = text;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final void run() {
        final ChatMessage message = owner.refreshMessage(messageId);
        // Non-content or unknown ids stop here; a non-content entry has still been swapped for its
        // refreshed copy, but nothing is published.
        if (!(message instanceof ContentMessage)) return;

        ContentMessage contentMessage = (ContentMessage) message;
        if (textType == 1 && TextUtils.isEmpty(text)) {
            contentMessage.text = contentMessage.content;
        } else {
            contentMessage.text = text;
        }
        contentMessage.textSpans = owner.buildDisplayText(contentMessage.text);
        contentMessage.translateState = flag;
        contentMessage.textType = textType;
        contentMessage.extra = extra;
        owner.dispatchRefresh(false);
    }
}
