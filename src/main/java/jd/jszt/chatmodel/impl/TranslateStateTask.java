/*
 * Holds a message id, a second string and an int state; running it forwards them, in that order,
 * to owner.listener.onTxtTranslateState.
 */
package jd.jszt.chatmodel.impl;

final class TranslateStateTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    final String pin;

    final int code;

    TranslateStateTask(MainThreadCallback owner, String msgId, String jdId, int newState) {
        this.owner = owner;
        id = msgId;
        pin = jdId;
        code = newState;
    }

    @Override
    public final void run() {
        owner.listener.onTxtTranslateState(id, pin, code);
    }
}
