package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.model.ComponentList;

final class PostDescriptorTask implements Runnable {
    final MainThreadCallback owner;

    final ComponentList descriptor;

    PostDescriptorTask(MainThreadCallback owner, ComponentList descriptorParam) {
        this.owner = owner;
        descriptor = descriptorParam;
    }

    @Override
    public final void run() {
        owner.listener.onOrderData(descriptor);
    }
}
