/*
 * Lists the callbacks of one open chat, one method per kind of event. They cover message state and
 * transfer progress, conversation and session changes, errors, and the card, notice, quick-entry,
 * alert and emoji answers of the HTTP requests. The rest cover typing, batch and list events, TCP
 * failures, recalls and waiter changes.
 */
package jd.jszt.chatmodel.api;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.http.model.AlertInfo;
import jd.jszt.chatmodel.http.model.CardInfo;
import jd.jszt.chatmodel.http.model.CardList;
import jd.jszt.chatmodel.http.model.ComponentList;
import jd.jszt.chatmodel.http.model.QuickEntryConfig;
import jd.jszt.chatmodel.http.response.EmojiListResponse;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;

/**
 * The events of one open chat that ChatFilter hands on.
 */
public interface EventCallback {

    void onReady();

    void onMessageStatus(String sessionKey, String msgId);

    void onDownloadProgress(String key, String msgId, int progress, int size);

    /**
     * Download progress is an int and upload progress a long, while both sizes are ints, so
     * implementers must not assume one type for both.
     */
    void onUploadProgress(String key, String msgId, long progress, int size);

    void onConversationChanged(String action, String sessionKey, String parentKey, boolean isCurrent);

    void onMessageSaved(String action, String session, String messageId, String originalId, String parentKey, String grandKey, ChatMessage message);

    void onFileProgress(String sessionKey, String sender, String msgId, int progress, int total);

    void onStatusChanged(String newKey, String oldKey, int status);

    void onError(int type, String msgId, long tips);

    /**
     * Receives a CardList page together with a long flag; CardDataTask carries the same kind of
     * pair (time, payload) to a listener's onCardData.
     */
    void onTimedEvent(long flag, CardList args);

    void onKeyedEvent(String barcode, CardInfo args);

    void onChatNotice(ComponentList args);

    void onChatUpdate(QuickEntryConfig args);

    void onChatAlert(AlertInfo args);

    void onTextChanged(String sessionKey, String sender);

    void onBatchReceived(ArrayList<String> keys);

    void onChatSignal(EmojiListResponse args);

    void onListLoaded();

    void onMessageListStatus(String sessionKey, ArrayList<String> msgList);

    void onFailure(TcpDownFailure.FailureBody failureBody);

    void onMessageRevoked(ChatMessage message);

    void onWaiterUpdated(String waiter, String appId);
}
