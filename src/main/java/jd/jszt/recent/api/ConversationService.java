/*
 * The recent list's contract, implemented by RecentModelImpl and reached through ServiceLocator.
 * Every session call is keyed by the session id.
 */
package jd.jszt.recent.api;

import java.util.HashMap;

import jd.jszt.chatmodel.database.bean.ChatMessage;

/**
 * The recent list: each session's last message, unread count, read seq, mute flag, and the
 * user's settings.
 */
public interface ConversationService {

    /**
     * The implementation skips values that are not ChatMessage.
     */
    void updateLastMessage(HashMap<String, Object> lastMessages);

    /**
     * A message older than the stored last message is ignored.
     */
    void updateLastMessage(String sessionId, ChatMessage message);

    void updateConversation(String sessionId, String msgId);

    void updateSession(String sessionId);

    void clearUnread(String sessionId);

    void updateReadSeq(String sessionId, long mid);

    /**
     * 0 for a session that is not known.
     */
    long getReadMid(String sessionId);

    void deleteSession(String sessionId);

    void setMute(String sessionId, boolean mute);

    void markAllRead();

    void onLocaleChanged();

    void setSyncTime(long time);

    /**
     * null when the key was never set.
     */
    String getUserSetting(String key);

    void setUserSetting(String key, String value);

    void clearByKey(String key);
}
