/*
 * Fans chat events out to EventCallback listeners registered per session key. Registration and
 * lookup happen under a lock on the listener map. Each notify method first takes a copy of the
 * matching listeners and then calls them outside the lock, so a callback may add or remove
 * listeners without changing the list being walked. Most notify methods reach only the listeners
 * of the given session id; resetAll, notifyRevoked, notifyBroadcast and notifyFailure reach every
 * registered listener. notifyMid writes the message's mid and state to ChatMsgDao before
 * forwarding to notifyStatus.
 */
package jd.jszt.businessmodel;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.api.EventCallback;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.http.model.AlertInfo;
import jd.jszt.chatmodel.http.model.CardInfo;
import jd.jszt.chatmodel.http.model.CardList;
import jd.jszt.chatmodel.http.model.ComponentList;
import jd.jszt.chatmodel.http.model.QuickEntryConfig;
import jd.jszt.chatmodel.http.response.EmojiListResponse;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;

public class ChatListenerDispatcher implements ChatFilter {

    /**
     * ArrayMap is not thread-safe, so every read and write of this map, and of the lists inside
     * it, happens in a synchronized block on the map.
     */
    private final Map<String, List<EventCallback>> listenerMap = new ArrayMap<>();

    @Override
    public final void addListener(String key, EventCallback listener) {
        if (key == null || listener == null) {
            return;
        }

        synchronized (listenerMap) {
            List<EventCallback> listeners = listenerMap.get(key);
            // The list is made lazily on the first registration for a key; the put below stores
            // it, and for an existing list it simply puts the same list back.
            if (listeners == null) {
                listeners = new ArrayList<>();
            }

            // Matching uses the listener's equals, so adding the same listener twice under one key
            // keeps one entry, and that listener is called once per event.
            if (listeners.contains(listener)) {
                return;
            }

            listeners.add(listener);
            listenerMap.put(key, listeners);
        }
    }

    @Override
    public final void removeListener(String key, EventCallback listener) {
        if (key == null || listener == null) {
            return;
        }

        synchronized (listenerMap) {
            List<EventCallback> listeners = listenerMap.get(key);
            if (listeners != null) {
                // An emptied list stays in the map, which is why hasListeners checks isEmpty as
                // well as null.
                listeners.remove(listener);
            }
        }
    }

    /**
     * Flattens all per-key lists into a new list. A listener registered under two keys appears
     * twice and is called twice by each broadcast. With no listeners the result is empty, and the
     * broadcast does nothing.
     */
    private List<EventCallback> allListeners() {
        synchronized (listenerMap) {
            List<EventCallback> result = new ArrayList<>();
            for (List<EventCallback> items : listenerMap.values()) {
                result.addAll(items);
            }
            return result;
        }
    }

    private List<EventCallback> listenersFor(String key) {
        // A null session id, as notifyMid passes on if its lookup yields null, reaches no
        // listeners.
        if (key == null) {
            return Collections.emptyList();
        }

        synchronized (listenerMap) {
            List<EventCallback> listeners = listenerMap.get(key);
            // A copy, so callbacks run outside the lock and may add or remove listeners for this key.
            return listeners != null ? new ArrayList<>(listeners) : Collections.<EventCallback>emptyList();
        }
    }

    @Override
    public final boolean hasListeners(String key) {
        synchronized (listenerMap) {
            List<EventCallback> listeners = listenerMap.get(key);
            return listeners != null && !listeners.isEmpty();
        }
    }

    @Override
    public final void resetAll() {
        // ChatService.onConnect reaches this through ServiceLocator after each connection, so
        // every registered listener, whatever its session, gets onReady.
        for (EventCallback listener : allListeners()) {
            listener.onReady();
        }
    }

    @Override
    public final void notifyMessage(String sessionId, ChatMessage message) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onMessageRevoked(message);
        }
    }

    @Override
    public final void notifyStatus(String sessionId, String messageId, long timestamp, int status) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onUploadProgress(sessionId, messageId, timestamp, status);
        }
    }

    @Override
    public final void notifyProgress(String sessionId, String messageId, int current, int total) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onDownloadProgress(sessionId, messageId, current, total);
        }
    }

    @Override
    public final void notifyText(String sessionId, String messageId) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onMessageStatus(sessionId, messageId);
        }
    }

    @Override
    public final void notifyIds(String sessionId, ArrayList<String> messageIds) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onMessageListStatus(sessionId, messageIds);
        }
    }

    @Override
    public final void notifyFlag(String sessionId, String messageId, String extra, boolean flag) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onConversationChanged(sessionId, messageId, extra, flag);
        }
    }

    @Override
    public final void notifyFull(String sessionId, String f2, String f3, String f4, String f5, String f6, ChatMessage message) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onMessageSaved(sessionId, f2, f3, f4, f5, f6, message);
        }
    }

    @Override
    public final void notifyRange(String sessionId, String f2, String f3, String f4, int f5, int f6) {
        for (EventCallback listener : listenersFor(sessionId)) {
            // The session id only selects listeners; onFileProgress receives the other five values
            // without it.
            listener.onFileProgress(f2, f3, f4, f5, f6);
        }
    }

    @Override
    public final void notifyMid(String messageId, long mid) {
        // The mid and state 4 are written before notifying, so listeners that read the message
        // back from ChatMsgDao see the updated row. The session id is looked up from the message
        // because callers pass only the message id.
        ChatMsgDao.updateMsgMid(messageId, mid);
        ChatMsgDao.updateMsgState(messageId, 4);
        String sessionId = ChatMsgDao.getSessionIdByMsgId(messageId);
        // The mid goes into the timestamp slot of notifyStatus, so listeners get
        // onUploadProgress(sessionId, messageId, mid, 4).
        notifyStatus(sessionId, messageId, mid, 4);
    }

    @Override
    public final void notifyCount(String sessionId, String messageId, int count) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onStatusChanged(sessionId, messageId, count);
        }
    }

    @Override
    public final void notifyEvent(int eventType, String sessionId, String messageId, long timestamp) {
        for (EventCallback listener : listenersFor(sessionId)) {
            // As with notifyRange, the session id picks the listeners but is not passed to
            // onError.
            listener.onError(eventType, messageId, timestamp);
        }
    }

    @Override
    public final void notifyTimedResult(String sessionId, long timestamp, CardList result) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onTimedEvent(timestamp, result);
        }
    }

    @Override
    public final void notifyMessageResult(String sessionId, String messageId, CardInfo result) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onKeyedEvent(messageId, result);
        }
    }

    @Override
    public final void notifySessionResult(String sessionId, ComponentList result) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onChatNotice(result);
        }
    }

    @Override
    public final void notifyStatusResult(String sessionId, QuickEntryConfig result) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onChatUpdate(result);
        }
    }

    @Override
    public final void notifyResultEvent(String sessionId, AlertInfo event) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onChatAlert(event);
        }
    }

    @Override
    public final void notifyRevoked(String sessionId, String messageId) {
        // Goes to every listener, not only those registered under sessionId, which is still passed
        // along.
        for (EventCallback listener : allListeners()) {
            listener.onTextChanged(sessionId, messageId);
        }
    }

    @Override
    public final void notifyBatch(String sessionId, ArrayList<String> messageIds) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onBatchReceived(messageIds);
        }
    }

    @Override
    public final void notifyBroadcast(EmojiListResponse result) {
        for (EventCallback listener : allListeners()) {
            listener.onChatSignal(result);
        }
    }

    @Override
    public final void notifyComplete(String sessionId) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onListLoaded();
        }
    }

    @Override
    public final void notifyUpdate(String sessionId, String messageId, String state) {
        for (EventCallback listener : listenersFor(sessionId)) {
            listener.onWaiterUpdated(messageId, state);
        }
    }

    @Override
    public final void notifyFailure(TcpDownFailure.FailureBody failure) {
        // SessionEventHandler calls this with each TCP failure it receives, so every listener of
        // every session hears it.
        for (EventCallback listener : allListeners()) {
            listener.onFailure(failure);
        }
    }

}
