/*
 * A contract only, in which most calls name a conversation by a sessionKey string. Every method
 * but two returns nothing; getNotifyContent turns a message into notification text, and
 * queryImageMessages returns a session's image messages as a list.
 */
package jd.jszt.chatmodel.service;

import android.content.Context;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.FileContent;

/**
 * The chat model's own service: history callbacks, drafts, read flags, unread counts,
 * notifications and the image messages of a session.
 */
public interface ChatService {

    void init(Context context);

    void clearConversation(String sessionKey);

    void setActive(String sessionKey, boolean active);

    void addCallback(String id, HistoryListener listener);

    /**
     * Results come back only through the listener, as onLoaded with a page or as onTimeout.
     */
    void pullHistory(String id, HistoryListener listener);

    void sendContent(String sessionKey, ChatMessage draft);

    void setReadFlag(String sessionKey, boolean read);

    void reLogin(String pin);

    String getNotifyContent(ChatMessage message);

    void pushNotification(String pin, String avatar, String name, String content, String key);

    void requestUnreadCount();

    void updateGroup(String msgId, String member, ArrayList<String> allGroups, int loadingMode, boolean selected);

    void updateText(String msgId, String text);

    void updateProgress(String msgId, String text, int reqType, int accountType);

    ArrayList<ChatMessage> queryImageMessages(String sessionKey);

    /**
     * Recall notices reach the listener as a message id.
     */
    void addListener(ChatEventListener listener);

    void updateMessage(FileContent message);

    void update(FileContent message);

    void release();
}
