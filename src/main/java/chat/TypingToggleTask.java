/*
 * Shows a typing indicator for a peer and schedules its timeout on the owner's handler.
 */
package chat;

import jd.jszt.jimui.model.TypingMessage;

final class TypingToggleTask implements Runnable {
    final MessageListLiveData owner;
    final String peerId;

    TypingToggleTask(MessageListLiveData owner, String peerId) {
        this.owner = owner;
        this.peerId = peerId;
    }

    @Override
    public final void run() {
        // A pending 666 message means a timeout is already scheduled. It is removed so the post
        // below restarts it, and nothing new is added to the list.
        if (this.owner.handler.hasMessages(666)) {
            this.owner.handler.removeMessages(666);
        } else {
            // Show typing indicator
            TypingMessage typingMsg = new TypingMessage(this.peerId, this.owner.currentKeyword);
            this.owner.messages.add(typingMsg);
            this.owner.messagesById.put("local_typing", typingMsg);
            owner.dispatchRefresh(true);
        }
        // This is posted on every run, so each call pushes the timeout back by TYPING_TIMEOUT_MS.
        this.owner.handler.sendEmptyMessageDelayed(
            666,
            MessageListLiveData.TYPING_TIMEOUT_MS);
    }
}
