/*
 * Captures an operation id and a CardInfo, then on run passes both to owner.listener.onGroupInfo;
 * the CardInfo reference itself is stored and delivered, not a copy.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.model.CardInfo;

final class GroupInfoTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    final CardInfo handle;

    GroupInfoTask(MainThreadCallback owner, String operationId, CardInfo handleParam) {
        this.owner = owner;
        id = operationId;
        handle = handleParam;
    }

    @Override
    public final void run() {
        owner.listener.onGroupInfo(id, handle);
    }
}
