/*
 * Stores three strings and a boolean and, when run, forwards them to owner.listener.onReadState in
 * constructor order: conversationId, from, fromAid, then the flag.
 */
package jd.jszt.chatmodel.impl;

final class ReadStateTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    final String pin;

    final String appId;

    final boolean flag;

    ReadStateTask(MainThreadCallback owner, String conversationId, String from, String fromAid, boolean flagParam) {
        this.owner = owner;
        id = conversationId;
        pin = from;
        appId = fromAid;
        flag = flagParam;
    }

    @Override
    public final void run() {
        owner.listener.onReadState(id, pin, appId, flag);
    }
}
