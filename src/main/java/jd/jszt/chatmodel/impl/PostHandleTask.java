package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.entity.HttpHandleResult;

final class PostHandleTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    final HttpHandleResult handle;

    PostHandleTask(MainThreadCallback owner, String operationId, HttpHandleResult handleParam) {
        this.owner = owner;
        id = operationId;
        handle = handleParam;
    }

    @Override
    public final void run() {
        owner.listener.onHandle(id, handle);
    }
}
