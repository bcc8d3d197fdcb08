/*
 * Replays a has-more flag and a list to owner.listener.onHistoryLoaded when run.
 */
package jd.jszt.chatmodel.impl;

import java.util.List;

final class HistoryLoadedTask implements Runnable {
    final MainThreadCallback owner;

    final boolean flag;

    /**
     * Raw List, so its element type is not checked when it reaches the listener's
     * List<ChatMessage> parameter.
     */
    final List list;

    HistoryLoadedTask(MainThreadCallback param, boolean flagParam, List listParam) {
        owner = param;
        flag = flagParam;
        list = listParam;
    }

    @Override
    public final void run() {
        owner.listener.onHistoryLoaded(this.flag, this.list);
    }
}
