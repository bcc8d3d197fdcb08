/*
 * Handles the reply to the alert request. A failure is only logged. A successful body is parsed
 * into an AlertInfo and passed to the ChatFilter from ServiceLocator, keyed by the vender id given
 * at construction.
 */
package jd.jszt.chatmodel.http;

import jd.jszt.base.http.callback.HttpCallback;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.common.log.Logger;
import jd.jszt.chatmodel.http.model.AlertInfo;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.servicelocator.ServiceLocator;

final class AlertCallback implements HttpCallback {
    final HttpRequestImpl owner;
    final String venderId;

    AlertCallback(HttpRequestImpl owner, String venderId) {
        this.owner = owner;
        this.venderId = venderId;
    }

    @Override
    public final void onFailure(Exception e) {
        Logger.error("HttpRequestImpl", "requestAlert", e);
    }

    @Override
    public final void onSuccess(String str) {
        Logger.debug("HttpRequestImpl", "requestAlert: " + str);
        //处理返回数据
        AlertInfo alert = (AlertInfo) JsonCodec.getInstance().fromJson(str, AlertInfo.class);
        // A body that does not parse gives null, and then no alert event is sent.
        if (alert == null) {
            return;
        }

        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        chatFilter.notifyResultEvent(venderId, alert);
    }
}
