/*
 * Carries six strings and a ChatMessage, then on run passes all seven to
 * owner.listener.onRawMessage.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.bean.ChatMessage;

final class RawMessageTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    final String pin;

    final String appId;

    final String first;

    final String second;

    final String third;

    final ChatMessage message;

    /**
     * Order matters: cusPin, num, appId, uuId, numId, content and extra land in the listener's
     * seven parameters position by position.
     */
    RawMessageTask(MainThreadCallback owner, String cusPin, String num, String appId, String uuId, String numId, String content, ChatMessage extra) {
        this.owner = owner;
        id = cusPin;
        pin = num;
        this.appId = appId;
        first = uuId;
        second = numId;
        third = content;
        message = extra;
    }

    @Override
    public final void run() {
        owner.listener.onRawMessage(id, pin, appId, first, second, third, message);
    }
}
