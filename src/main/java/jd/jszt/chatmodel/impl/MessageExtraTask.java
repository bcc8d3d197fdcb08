/*
 * Stores four strings and, when run, passes them to owner.listener.onMessageExtra in the
 * constructor's order: receivePin, appId, pin, then cusId.
 */
package jd.jszt.chatmodel.impl;

final class MessageExtraTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    final String pin;

    final String appId;

    final String extra;

    MessageExtraTask(MainThreadCallback owner, String receivePin, String appId, String pin, String cusId) {
        this.owner = owner;
        id = receivePin;
        this.pin = pin;
        this.appId = appId;
        extra = cusId;
    }

    @Override
    public final void run() {
        owner.listener.onMessageExtra(id, appId, pin, extra);
    }
}
