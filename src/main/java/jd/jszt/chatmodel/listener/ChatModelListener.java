/*
 * Declares the callbacks a chat page receives; most of them are invoked by a one-method task in
 * jd.jszt.chatmodel.impl that stores the arguments and replays them in order.
 */
package jd.jszt.chatmodel.listener;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.http.model.AlertInfo;
import jd.jszt.chatmodel.http.model.CardInfo;
import jd.jszt.chatmodel.http.model.CardList;
import jd.jszt.chatmodel.http.model.ComponentList;
import jd.jszt.chatmodel.http.model.QuickEntryConfig;
import jd.jszt.chatmodel.http.response.EmojiListResponse;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;

/**
 * What a chat page hears from the chat model. ChatSender wraps it in MainThreadCallback, so each
 * call arrives on the main thread.
 */
public interface ChatModelListener {

    void onSessionInfo(String avatar, String name, String title, String specialType, String description);

    /**
     * MessagesLoadedTask passes a raw ArrayList here, so element types are not checked at compile
     * time.
     */
    void onMessagesLoaded(ArrayList<ChatMessage> messages);

    void onPortalMessage(ChatMessage message);

    /**
     * HistoryLoadedTask likewise passes a raw List.
     */
    void onHistoryLoaded(boolean hasMore, List<ChatMessage> messages);

    void onMessageSent(ChatMessage message);

    void onMessageProgress(String msgId, long mid, int readState);

    /**
     * Receives MessageStateTask's newUnread and chatStatus values in these two int positions.
     */
    void onMessageState(String msgId, int msgState, int transferState);

    void onMessageTransfer(String msgId, int transferState);

    /**
     * MessageIdsTask passes a raw list here too.
     */
    void onMessageIds(ArrayList<String> msgIds, int state);

    void onReadState(String sessionId, String msgId, String fromId, boolean isRead);

    void onUploadState(String msgId, String sessionId, String uploadId, int uploadProgress, int errorCode);

    void onTxtTranslateState(String msgId, String translatedText, int errorCode);

    void onMessageExtra(String msgId, String lat, String lon, String locationText);

    void onTitle(String title);

    /**
     * ConnectResultTask's int, string and long arrive here in this order.
     */
    void onConnectResult(int code, String msgId, long mid);

    void onReconnected();

    void onCardData(long messageId, CardList cardData);

    void onGroupInfo(String id, CardInfo groupInfo);

    void onOrderData(ComponentList orderData);

    void onProductData(QuickEntryConfig productData);

    void onShopData(AlertInfo shopData);

    void onTitleInfo(String title, String subtitle);

    void onStatusData(EmojiListResponse statusData);

    void onHistoryEnd();

    void onNodeInfo(TcpDownFailure.FailureBody nodeInfo);

    /**
     * RawMessageTask fills these seven parameters position by position from its constructor
     * arguments.
     */
    void onRawMessage(String part1, String part2, String part3, String part4, String msgId1, String msgId2, ChatMessage message);

    /**
     * NoopTask calls this with no data.
     */
    void onNoop();
}
