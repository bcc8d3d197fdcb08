package jd.jszt.chatmodel.impl;

final class PostTripleTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    final String pin;

    final int code;

    PostTripleTask(MainThreadCallback owner, String msgId, String jdId, int newState) {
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
