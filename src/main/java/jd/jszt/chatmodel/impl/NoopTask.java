/*
 * Carries nothing but its owner; each run makes one owner.listener.onNoop call.
 */
package jd.jszt.chatmodel.impl;

final class NoopTask implements Runnable {
    final MainThreadCallback owner;

    NoopTask(MainThreadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onNoop();
    }
}
