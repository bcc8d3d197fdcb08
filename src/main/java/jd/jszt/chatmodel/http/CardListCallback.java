/*
 * Delivers the card-list page reply to ChatFilter.notifyTimedResult, keyed by the callback vender
 * id and the card id the page was requested for. A failed request reports a null list. A body that
 * does not parse is dropped without notification, as is any outcome when ChatFilter is not
 * registered.
 */
package jd.jszt.chatmodel.http;

import jd.jszt.base.http.callback.HttpCallback;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.common.log.Logger;
import jd.jszt.chatmodel.http.model.CardList;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.servicelocator.ServiceLocator;

final class CardListCallback implements HttpCallback {
    final HttpRequestImpl owner;
    final String venderId;
    final long cardId;

    CardListCallback(HttpRequestImpl owner, String venderId, long cardId) {
        this.owner = owner;
        this.venderId = venderId;
        this.cardId = cardId;
    }

    @Override
    public final void onFailure(Exception e) {
        Logger.error("HttpRequestImpl", "requestCardList http request err ->", e);
        // ChatFilter may be missing from ServiceLocator, and then the failure is only logged.
        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        if (chatFilter == null) {
            return;
        }
        chatFilter.notifyTimedResult(venderId, cardId, null);
    }

    @Override
    public final void onSuccess(String str) {
        Logger.info("HttpRequestImpl", "requestCardList response = " + str);
        CardList cardList = (CardList) JsonCodec.getInstance().fromJson(str, CardList.class);
        // A null parse result means no notification, unlike failure, which still reports null.
        if (cardList == null) {
            return;
        }

        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        if (chatFilter == null) {
            return;
        }
        chatFilter.notifyTimedResult(venderId, cardId, cardList);
    }
}
