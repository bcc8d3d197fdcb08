/*
 * Callbacks are kept per session key: addListener and removeListener change the set for a key,
 * hasListeners says whether a key has any, and resetAll clears them. Each notify method passes one
 * event, mostly tagged with a session id.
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
 * Hands the chat model's events to the callbacks of the open chats, by session key.
 */
public interface ChatFilter {

    void addListener(String key, EventCallback listener);

    void removeListener(String key, EventCallback listener);

    boolean hasListeners(String key);

    void resetAll();

    void notifyMessage(String sessionId, ChatMessage message);

    /**
     * ChatUtilsImpl calls this with status 5 for every message it fails.
     */
    void notifyStatus(String sessionId, String messageId, long timestamp, int status);

    void notifyProgress(String sessionId, String messageId, int current, int total);

    void notifyText(String sessionId, String messageId);

    void notifyIds(String sessionId, ArrayList<String> messageIds);

    void notifyFlag(String sessionId, String messageId, String extra, boolean flag);

    void notifyFull(String sessionId, String f2, String f3, String f4, String f5, String f6, ChatMessage message);

    void notifyRange(String sessionId, String f2, String f3, String f4, int f5, int f6);

    /**
     * Unlike most notify methods, this one takes no session id, only the message id and its mid.
     */
    void notifyMid(String messageId, long mid);

    void notifyCount(String sessionId, String messageId, int count);

    void notifyEvent(int eventType, String sessionId, String messageId, long timestamp);

    void notifyTimedResult(String sessionId, long timestamp, CardList result);

    void notifyMessageResult(String sessionId, String messageId, CardInfo result);

    void notifySessionResult(String sessionId, ComponentList result);

    void notifyStatusResult(String sessionId, QuickEntryConfig result);

    void notifyResultEvent(String sessionId, AlertInfo event);

    void notifyRevoked(String sessionId, String messageId);

    void notifyBatch(String sessionId, ArrayList<String> messageIds);

    /**
     * This one also has no session id and carries only the emoji list response.
     */
    void notifyBroadcast(EmojiListResponse result);

    void notifyComplete(String sessionId);

    void notifyUpdate(String sessionId, String messageId, String state);

    /**
     * Takes only the failure body of a TcpDownFailure.
     */
    void notifyFailure(TcpDownFailure.FailureBody failure);
}
