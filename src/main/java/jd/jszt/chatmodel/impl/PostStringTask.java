package jd.jszt.chatmodel.impl;

final class PostStringTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    PostStringTask(MainThreadCallback owner, String key) {
        this.owner = owner;
        id = key;
    }

    @Override
    public final void run() {
        owner.listener.onTitle(id);
    }
}
