/*
 * Passes a captured list to owner.listener.onMessagesLoaded; the raw ArrayList is handed over as
 * the same instance, its elements unchecked.
 */
package jd.jszt.chatmodel.impl;

import java.util.ArrayList;

final class MessagesLoadedTask implements Runnable {
    final MainThreadCallback owner;

    final ArrayList list;

    MessagesLoadedTask(MainThreadCallback owner, ArrayList listParam) {
        this.owner = owner;
        list = listParam;
    }

    @Override
    public final void run() {
        owner.listener.onMessagesLoaded(list);
    }
}
