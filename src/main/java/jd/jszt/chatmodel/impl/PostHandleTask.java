package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.model.CardInfo;

final class PostHandleTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    final CardInfo handle;

    PostHandleTask(MainThreadCallback owner, String operationId, CardInfo handleParam) {
        this.owner = owner;
        id = operationId;
        handle = handleParam;
    }

    @Override
    public final void run() {
        owner.listener.onGroupInfo(id, handle);
    }
}
