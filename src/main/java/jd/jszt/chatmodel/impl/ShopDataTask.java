/*
 * Delivers the captured AlertInfo, null or not, unchanged to owner.listener.onShopData whenever
 * the task is run.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.chatmodel.http.model.AlertInfo;

final class ShopDataTask implements Runnable {
    final MainThreadCallback owner;

    final AlertInfo callback;

    ShopDataTask(MainThreadCallback owner, AlertInfo callbackParam) {
        this.owner = owner;
        callback = callbackParam;
    }

    @Override
    public final void run() {
        owner.listener.onShopData(callback);
    }
}
