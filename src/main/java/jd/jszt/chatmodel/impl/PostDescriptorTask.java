package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.entity.HttpDescriptor;

final class PostDescriptorTask implements Runnable {
    final MainThreadCallback owner;

    final HttpDescriptor descriptor;

    PostDescriptorTask(MainThreadCallback owner, HttpDescriptor descriptorParam) {
        this.owner = owner;
        descriptor = descriptorParam;
    }

    @Override
    public final void run() {
        owner.listener.onDescriptor(descriptor);
    }
}
