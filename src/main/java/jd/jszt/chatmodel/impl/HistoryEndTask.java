/*
 * Carries no data; each run calls owner.listener.onHistoryEnd once.
 */
package jd.jszt.chatmodel.impl;

final class HistoryEndTask implements Runnable {
    final MainThreadCallback owner;

    HistoryEndTask(MainThreadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onHistoryEnd();
    }
}
