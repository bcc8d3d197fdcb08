/*
 * Groups what an open conversation does. attach gives it the session and its two listeners. It
 * then loads local and server history, sends read reports and acknowledgements, and updates card
 * messages. release ends it.
 */
package jd.jszt.chatmodel.api;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import jd.jszt.chatmodel.bean.ChatExtra;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.http.model.CardInfo;
import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.chatmodel.session.SessionInfo;

/**
 * One open conversation: its local and server history, read reports and card messages. ChatSender
 * creates one per session.
 */
public interface ConversationPresenterContract {

    void attach(SessionInfo info, ChatModelListener l, EventCallback listener);

    ChatExtra buildHelloInfo();

    void openSession(String sessionKey);

    void loadLocalMessages();

    /**
     * The caller passes the executor that runs the load, so the caller chooses the threads.
     */
    void loadInBackground(ExecutorService executor);

    void startSession();

    void onMessageUpdate(String mid, CardInfo args);

    void loadHistory(ChatMessage message);

    void reportRead();

    void acknowledge(ArrayList<String> messages);

    void resendIfNeeded(ChatMessage msg);

    void release();

    /**
     * Takes the card's lookup values (contentId, source and promptData), the same three that
     * CardMessage needs before its content can be fetched.
     */
    void saveMessage(String sessionId, String msgId, String source, String peerId, long contentId, String promptData);
}
