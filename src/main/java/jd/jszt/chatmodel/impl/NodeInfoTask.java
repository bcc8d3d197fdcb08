/*
 * Wraps one TcpDownFailure.FailureBody and, when run, delivers that same object to
 * owner.listener.onNodeInfo; a null body passes through as null.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;

final class NodeInfoTask implements Runnable {
    final MainThreadCallback owner;

    final TcpDownFailure.FailureBody ack;

    NodeInfoTask(MainThreadCallback owner, TcpDownFailure.FailureBody param) {
        this.owner = owner;
        ack = param;
    }

    @Override
    public final void run() {
        owner.listener.onNodeInfo(ack);
    }
}
