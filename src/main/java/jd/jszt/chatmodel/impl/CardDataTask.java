/*
 * Wraps a single onCardData call in a Runnable, so the call can be run later on whatever thread
 * runs the task.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.model.CardList;

/**
 * The fields are fixed at construction, so run always passes exactly the values given to the
 * constructor.
 */
final class CardDataTask implements Runnable {

    final MainThreadCallback owner;

    final long time;

    final CardList payload;

    CardDataTask(MainThreadCallback cb, long expireTime, CardList payloadParam) {
        owner = cb;
        time = expireTime;
        payload = payloadParam;
    }

    @Override
    public final void run() {
        // owner.listener is read when the task runs, not when the task is built.
        owner.listener.onCardData(time, payload);
    }
}
