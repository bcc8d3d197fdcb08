package jd.jszt.chatmodel.impl;

/**
 * Runnable that calls the owner's listener.onCall with no arguments.
 */
final class CallTask implements Runnable {
    final MainThreadCallback owner;

    CallTask(MainThreadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onReconnected();
    }
}
