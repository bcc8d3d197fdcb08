/*
 * Handles the two delayed signals queued on the worker looper. A throttled refresh publishes the
 * current list, diffed against the list captured when the refresh was scheduled. A typing timeout
 * removes the local typing entry, which republishes on its own.
 */
package chat;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import jd.jszt.chatmodel.bean.ChatMessage;

final class MessageHandlerCallback implements Handler.Callback {

    final MessageListLiveData owner;

    MessageHandlerCallback(MessageListLiveData owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MessageListLiveData.MSG_REFRESH: {
                owner.publishMessages((List<ChatMessage>) msg.obj, false);
                return true;
            }
            case MessageListLiveData.MSG_TYPING: {
                owner.removeMessageById("local_typing");
                return true;
            }
            default: {
                // Returning false lets the Handler fall back to its own handleMessage for other
                // codes.
                return false;
            }
        }
    }
}
