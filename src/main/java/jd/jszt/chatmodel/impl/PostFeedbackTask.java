package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.entity.HttpFeedback;

final class PostFeedbackTask implements Runnable {
    final MainThreadCallback owner;

    final HttpFeedback feedback;

    PostFeedbackTask(MainThreadCallback owner, HttpFeedback feedbackParam) {
        this.owner = owner;
        feedback = feedbackParam;
    }

    @Override
    public final void run() {
        owner.listener.onFeedback(feedback);
    }
}
