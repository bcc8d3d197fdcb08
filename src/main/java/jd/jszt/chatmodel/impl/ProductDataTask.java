/*
 * Holds a QuickEntryConfig and passes it, by reference, to owner.listener.onProductData each time
 * the task runs.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.model.QuickEntryConfig;

final class ProductDataTask implements Runnable {
    final MainThreadCallback owner;

    final QuickEntryConfig feedback;

    ProductDataTask(MainThreadCallback owner, QuickEntryConfig feedbackParam) {
        this.owner = owner;
        feedback = feedbackParam;
    }

    @Override
    public final void run() {
        owner.listener.onProductData(feedback);
    }
}
