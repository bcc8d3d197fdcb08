/*
 * Static only: a private constructor and one lookup that reads the chat body's extInfo and
 * requestData and returns either a stored session id or a key from SessionKeys.buildTripleKey.
 */
package jd.jszt.chatmodel.session;

import android.text.TextUtils;

import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;

/**
 * The session key of a chat packet: requestData's sessionId when it has one (MessageBuilder stores
 * the row under it), else built as the chat page builds it from account, app id and the vendor
 * pin, which requestData gives when present and extInfo otherwise (as MessageBuilder reads them).
 */
public final class ChatTitleResolver {

    private ChatTitleResolver() {
    }

    /**
     * requestData wins over extInfo: a non-empty sessionId returns at once, and a present
     * requestData replaces extInfo's pin even with null. A body of another type gives a null
     * vender.
     */
    public static String resolve(String account, BaseMessage message) {
        String venderId = null;
        if (message.body instanceof ChatMessage.MessageBody) {
            ChatMessage.MessageBody body = (ChatMessage.MessageBody) message.body;
            if (body.extInfo != null) {
                venderId = body.extInfo.pin;
            }
            if (body.requestData != null) {
                if (!TextUtils.isEmpty(body.requestData.sessionId)) {
                    return body.requestData.sessionId;
                }
                // Example: extInfo.pin a, requestData with an empty sessionId and pin b gives the
                // triple key for b; with pin null it gives the key for null.
                venderId = body.requestData.pin;
            }
        }
        return SessionKeys.buildTripleKey(account, AccountInfo.getAppId(), venderId);
    }
}
