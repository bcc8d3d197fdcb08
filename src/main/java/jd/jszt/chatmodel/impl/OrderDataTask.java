/*
 * Captures a ComponentList and, when run, hands that instance to owner.listener.onOrderData;
 * nothing in it is read or changed here.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.model.ComponentList;

final class OrderDataTask implements Runnable {
    final MainThreadCallback owner;

    final ComponentList descriptor;

    OrderDataTask(MainThreadCallback owner, ComponentList descriptorParam) {
        this.owner = owner;
        descriptor = descriptorParam;
    }

    @Override
    public final void run() {
        owner.listener.onOrderData(descriptor);
    }
}
