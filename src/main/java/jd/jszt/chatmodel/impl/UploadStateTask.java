/*
 * Captures three strings and two ints, then on run delivers them to owner.listener.onUploadState
 * in constructor order: cusPin, num, appId, then uuId and since.
 */
package jd.jszt.chatmodel.impl;

final class UploadStateTask implements Runnable {
    final MainThreadCallback owner;

    final String id;

    final String pin;

    final String appId;

    final int first;

    final int second;

    UploadStateTask(MainThreadCallback owner, String cusPin, String num, String appId, int uuId, int since) {
        this.owner = owner;
        id = cusPin;
        pin = num;
        this.appId = appId;
        first = uuId;
        second = since;
    }

    @Override
    public final void run() {
        owner.listener.onUploadState(id, pin, appId, first, second);
    }
}
