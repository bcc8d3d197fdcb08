/*
 * Holds the int, string and long of one connect result and, when run, hands them to
 * owner.listener.onConnectResult in the order the constructor took them.
 */
package jd.jszt.chatmodel.impl;

final class ConnectResultTask implements Runnable {
    final MainThreadCallback owner;

    final int index;

    final String id;

    final long time;

    ConnectResultTask(MainThreadCallback owner, int from, String key, long value) {
        this.owner = owner;
        index = from;
        id = key;
        time = value;
    }

    @Override
    public final void run() {
        owner.listener.onConnectResult(index, id, time);
    }
}
