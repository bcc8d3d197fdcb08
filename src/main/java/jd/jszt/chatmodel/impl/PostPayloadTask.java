package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.entity.HttpPayload;

final class PostPayloadTask implements Runnable {

    final MainThreadCallback owner;

    final long time;

    final HttpPayload payload;

    PostPayloadTask(MainThreadCallback cb, long expireTime, HttpPayload payloadParam) {
        owner = cb;
        time = expireTime;
        payload = payloadParam;
    }

    @Override
    public final void run() {
        owner.listener.onPayload(time, payload);
    }
}
