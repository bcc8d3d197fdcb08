/*
 * Receives the card-info reply started by HttpRequestImpl.requestCardInfo, which races the owner's
 * delayed timeout message. Each outcome first removes the pending what-0 messages from
 * owner.timeoutHandler, so TimeoutHandler does not report a second, empty result. A failure
 * reports a null card to ChatFilter.notifyMessageResult. A parsed card is reported under the
 * callback vender id and entry.
 */
package jd.jszt.chatmodel.http;

import jd.jszt.base.http.callback.HttpCallback;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.common.log.Logger;
import jd.jszt.chatmodel.http.model.CardInfo;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.servicelocator.ServiceLocator;

final class CardInfoCallback implements HttpCallback {
    final HttpRequestImpl owner;
    final String venderId;
    final String entry;

    CardInfoCallback(HttpRequestImpl owner, String venderId, String entry) {
        this.owner = owner;
        this.venderId = venderId;
        this.entry = entry;
    }

    @Override
    public final void onFailure(Exception e) {
        Logger.error("HttpRequestImpl", "requestCardInfo http request err ->", e);

        // removeMessages(0) clears every queued what-0 message on that handler, including those of
        // other card-info requests still waiting.
        owner.timeoutHandler.removeMessages(0);
        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        if (chatFilter == null) {
            return;
        }
        chatFilter.notifyMessageResult(venderId, entry, null);
    }

    @Override
    public final void onSuccess(String str) {

        Logger.info("HttpRequestImpl", "requestCardInfo response = " + str);

        owner.timeoutHandler.removeMessages(0);

        //处理返回数据
        CardInfo cardInfo = (CardInfo) JsonCodec.getInstance().fromJson(str, CardInfo.class);
        // The timeout is already cancelled here, so a body that does not parse ends with no result
        // delivered at all.
        if (cardInfo == null) {
            return;
        }
        ChatFilter chatFilter = ServiceLocator.get(ChatFilter.class);
        chatFilter.notifyMessageResult(venderId, entry, cardInfo);

    }
}
