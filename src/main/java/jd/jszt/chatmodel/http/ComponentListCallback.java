/*
 * Delivers the component-list reply to ChatFilter.notifySessionResult under the callback vender
 * id. A failed request reports null so the listener still gets an answer. A body that does not
 * parse, or a missing ChatFilter, ends the call with nothing sent.
 */
package jd.jszt.chatmodel.http;

import jd.jszt.base.http.callback.HttpCallback;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.common.log.Logger;
import jd.jszt.chatmodel.http.model.ComponentList;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.servicelocator.ServiceLocator;

final class ComponentListCallback implements HttpCallback {
    final HttpRequestImpl owner;
    final String venderId;

    ComponentListCallback(HttpRequestImpl owner, String venderId) {
        this.owner = owner;
        this.venderId = venderId;
    }

    @Override
    public final void onFailure(Exception e) {
        Logger.error("HttpRequestImpl", "requestComponentList http request err ->", e);

        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        if (chatFilter == null) {
            return;
        }
        chatFilter.notifySessionResult(venderId, null);
    }

    @Override
    public final void onSuccess(String str) {
        Logger.info("HttpRequestImpl", "requestComponentList response = " + str);
        ComponentList componentList = (ComponentList) JsonCodec.getInstance().fromJson(str, ComponentList.class);
        // Parsing failure is silent here, in contrast to onFailure, which reports a null list.
        if (componentList == null) {
            return;
        }

        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        if (chatFilter == null) {
            return;
        }
        chatFilter.notifySessionResult(venderId, componentList);


    }
}
