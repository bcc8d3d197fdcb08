/*
 * Holds only its owner; each run triggers owner.listener.onReconnected, so running it twice
 * notifies twice.
 */
package jd.jszt.chatmodel.impl;

/**
 * Runnable that calls the owner's listener.onCall with no arguments.
 */
final class ReconnectedTask implements Runnable {
    final MainThreadCallback owner;

    ReconnectedTask(MainThreadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onReconnected();
    }
}
