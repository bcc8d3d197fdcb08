package jd.jszt.businessmodel;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.api.ChatListener;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.http.result.BroadcastResult;
import jd.jszt.chatmodel.http.result.MessageResult;
import jd.jszt.chatmodel.http.result.ResultEvent;
import jd.jszt.chatmodel.http.result.SessionResult;
import jd.jszt.chatmodel.http.result.StatusResult;
import jd.jszt.chatmodel.http.result.TimedResult;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;

/**
 * Fans chat events out to listeners registered per session key. Most notifications reach only that
 * session's listeners; resetAll, notifyRevoked, notifyBroadcast and notifyFailure reach every
 * listener.
 */
public class ChatListenerDispatcher implements ChatFilter {

    /**
     * Every read and write of this map and its lists holds the lock on listenerMap.
     */
    private final Map<String, List<ChatListener>> listenerMap = new ArrayMap<>();

    @Override
    public final void addListener(String key, ChatListener listener) {
        // Null keys and listeners are ignored, so no null is ever stored.
        if (key == null || listener == null) {
            return;
        }

        synchronized (listenerMap) {
            List<ChatListener> listeners = listenerMap.get(key);
            if (listeners == null) {
                listeners = new ArrayList<>();
            }

            // A listener already under this key is not added twice. The same listener under two
            // keys stays in both, so notifications sent to all listeners call it once per key.
            if (listeners.contains(listener)) {
                return;
            }

            listeners.add(listener);
            listenerMap.put(key, listeners);
        }
    }

    @Override
    public final void removeListener(String key, ChatListener listener) {
        if (key == null || listener == null) {
            return;
        }

        synchronized (listenerMap) {
            List<ChatListener> listeners = listenerMap.get(key);
            if (listeners != null) {
                // An emptied list stays in the map; hasListeners still reports false for it.
                listeners.remove(listener);
            }
        }
    }

    private List<ChatListener> allListeners() {
        synchronized (listenerMap) {
            // A copy, so callbacks run outside the lock and may add or remove listeners.
            List<ChatListener> result = new ArrayList<>();
            for (List<ChatListener> items : listenerMap.values()) {
                result.addAll(items);
            }
            return result;
        }
    }

    private List<ChatListener> listenersFor(String key) {
        // A null session id yields no listeners, so the notification is dropped.
        if (key == null) {
            return Collections.emptyList();
        }

        synchronized (listenerMap) {
            List<ChatListener> listeners = listenerMap.get(key);
            // A read-only view of the live list, not a copy: listeners for this key must not be
            // added or removed while a notify loop iterates it.
            return listeners != null ? Collections.unmodifiableList(listeners) : Collections.<ChatListener>emptyList();
        }
    }

    @Override
    public final boolean hasListeners(String key) {
        synchronized (listenerMap) {
            List<ChatListener> listeners = listenerMap.get(key);
            return listeners != null && !listeners.isEmpty();
        }
    }

    @Override
    public final void resetAll() {
        for (ChatListener listener : allListeners()) {
            listener.resetAll();
        }
    }

    @Override
    public final void notifyMessage(String sessionId, ChatMessage message) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyMessage(message);
        }
    }

    @Override
    public final void notifyStatus(String sessionId, String messageId, long timestamp, int status) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyStatus(sessionId, messageId, timestamp, status);
        }
    }

    @Override
    public final void notifyProgress(String sessionId, String messageId, int current, int total) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyProgress(sessionId, messageId, current, total);
        }
    }

    @Override
    public final void notifyText(String sessionId, String messageId) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyText(sessionId, messageId);
        }
    }

    @Override
    public final void notifyIds(String sessionId, ArrayList<String> messageIds) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyIds(sessionId, messageIds);
        }
    }

    @Override
    public final void notifyFlag(String sessionId, String messageId, String extra, boolean flag) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyFlag(sessionId, messageId, extra, flag);
        }
    }

    @Override
    public final void notifyFull(String sessionId, String f2, String f3, String f4, String f5, String f6, ChatMessage message) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyFull(sessionId, f2, f3, f4, f5, f6, message);
        }
    }

    @Override
    public final void notifyRange(String sessionId, String f2, String f3, String f4, int f5, int f6) {
        for (ChatListener listener : listenersFor(sessionId)) {
            // The session id is not forwarded; only the remaining five values are.
            listener.notifyRange(f2, f3, f4, f5, f6);
        }
    }

    @Override
    public final void notifyMid(String messageId, long mid) {
        // State 4 is stored before the session lookup. The mid is passed as notifyStatus's
        // timestamp; if the lookup returns null, no listener is called.
        ChatMsgDao.updateMsgMid(messageId, mid);
        ChatMsgDao.updateMsgState(messageId, 4);
        String sessionId = ChatMsgDao.getSessionIdByMsgId(messageId);
        notifyStatus(sessionId, messageId, mid, 4);
    }

    @Override
    public final void notifyCount(String sessionId, String messageId, int count) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyCount(sessionId, messageId, count);
        }
    }

    @Override
    public final void notifyEvent(int eventType, String sessionId, String messageId, long timestamp) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyEvent(eventType, messageId, timestamp);
        }
    }

    @Override
    public final void notifyTimedResult(String sessionId, long timestamp, TimedResult result) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyTimedResult(timestamp, result);
        }
    }

    @Override
    public final void notifyMessageResult(String sessionId, String messageId, MessageResult result) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyMessageResult(messageId, result);
        }
    }

    @Override
    public final void notifySessionResult(String sessionId, SessionResult result) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifySessionResult(result);
        }
    }

    @Override
    public final void notifyStatusResult(String sessionId, StatusResult result) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyStatusResult(result);
        }
    }

    @Override
    public final void notifyResultEvent(String sessionId, ResultEvent event) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyResultEvent(event);
        }
    }

    @Override
    public final void notifyRevoked(String sessionId, String messageId) {
        // Revocations go to every listener, and each one receives the session id to filter on.
        for (ChatListener listener : allListeners()) {
            listener.notifyRevoked(sessionId, messageId);
        }
    }

    @Override
    public final void notifyBatch(String sessionId, ArrayList<String> messageIds) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyBatch(messageIds);
        }
    }

    @Override
    public final void notifyBroadcast(BroadcastResult result) {
        for (ChatListener listener : allListeners()) {
            listener.notifyBroadcast(result);
        }
    }

    @Override
    public final void notifyComplete(String sessionId) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyComplete();
        }
    }

    @Override
    public final void notifyUpdate(String sessionId, String messageId, String state) {
        for (ChatListener listener : listenersFor(sessionId)) {
            listener.notifyUpdate(messageId, state);
        }
    }

    @Override
    public final void notifyFailure(TcpDownFailure failure) {
        for (ChatListener listener : allListeners()) {
            listener.notifyFailure(failure);
        }
    }

}
