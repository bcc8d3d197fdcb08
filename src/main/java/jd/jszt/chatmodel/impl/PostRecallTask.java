package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.bean.ChatMessage;

final class PostRecallTask implements Runnable {
    final MainThreadCallback owner;

    final ChatMessage message;

    PostRecallTask(MainThreadCallback owner, ChatMessage txtMessageParam) {
        this.owner = owner;
        message = txtMessageParam;
    }

    @Override
    public final void run() {
        owner.listener.onMessageSent(message);
    }
}
