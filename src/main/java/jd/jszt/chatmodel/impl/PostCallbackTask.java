package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.entity.HttpCallbackData;

final class PostCallbackTask implements Runnable {
    final MainThreadCallback owner;

    final HttpCallbackData callback;

    PostCallbackTask(MainThreadCallback owner, HttpCallbackData callbackParam) {
        this.owner = owner;
        callback = callbackParam;
    }

    @Override
    public final void run() {
        owner.listener.onCallback(callback);
    }
}
