/*
 * Two strings captured at construction are replayed in one callback.
 */
package jd.jszt.chatmodel.impl;

/**
 * Runnable that passes the captured extra and data to the owner's listener.onTitleInfo.
 */
final class TitleInfoTask implements Runnable {
    final String extra;
    final String data;
    final MainThreadCallback owner;

    TitleInfoTask(MainThreadCallback owner, String extra, String data) {
        this.owner = owner;
        this.extra = extra;
        this.data = data;
    }

    @Override
    public final void run() {
        // extra fills the listener's title parameter and data its subtitle; swapping the fields
        // would swap what the listener gets.
        owner.listener.onTitleInfo(extra, data);
    }
}
