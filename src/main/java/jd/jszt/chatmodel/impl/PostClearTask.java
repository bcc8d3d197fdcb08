package jd.jszt.chatmodel.impl;

final class PostClearTask implements Runnable {
    final MainThreadCallback owner;

    PostClearTask(MainThreadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onNoop();
    }
}
