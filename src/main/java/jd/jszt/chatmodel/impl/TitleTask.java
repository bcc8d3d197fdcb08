/*
 * Stores a single key string and passes it to owner.listener.onTitle whenever the task runs.
 */
package jd.jszt.chatmodel.impl;

final class TitleTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    TitleTask(MainThreadCallback owner, String key) {
        this.owner = owner;
        id = key;
    }

    @Override
    public final void run() {
        owner.listener.onTitle(id);
    }
}
