/*
 * pullHistory returns nothing, so a caller learns the outcome only here; count is passed apart
 * from the list, as the server's figure.
 */
package jd.jszt.chatmodel.service;

import java.util.List;

import jd.jszt.chatmodel.bean.ChatMessage;

/**
 * Answer to a history pull: the page of messages with the server's count, or a timeout.
 */
public interface HistoryListener {

    void onLoaded(int count, List<ChatMessage> messages);

    void onTimeout();
}
