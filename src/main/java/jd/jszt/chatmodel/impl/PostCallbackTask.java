package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.model.AlertInfo;

final class PostCallbackTask implements Runnable {
    final MainThreadCallback owner;

    final AlertInfo callback;

    PostCallbackTask(MainThreadCallback owner, AlertInfo callbackParam) {
        this.owner = owner;
        callback = callbackParam;
    }

    @Override
    public final void run() {
        owner.listener.onShopData(callback);
    }
}
