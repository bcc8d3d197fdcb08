package jd.jszt.chatmodel.impl;

final class PostCompactTask implements Runnable {
    final MainThreadCallback owner;

    PostCompactTask(MainThreadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onHistoryEnd();
    }
}
