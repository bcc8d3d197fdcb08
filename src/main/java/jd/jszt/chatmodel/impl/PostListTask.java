package jd.jszt.chatmodel.impl;

import java.util.ArrayList;

final class PostListTask implements Runnable {
    final MainThreadCallback owner;

    final ArrayList list;

    PostListTask(MainThreadCallback owner, ArrayList listParam) {
        this.owner = owner;
        list = listParam;
    }

    @Override
    public final void run() {
        owner.listener.onMessagesLoaded(list);
    }
}
