/*
 * onMessage carries the changed message itself; onClear takes no arguments, as the whole list
 * goes.
 */
package jd.jszt.chatmodel.service;

import jd.jszt.chatmodel.bean.ChatMessage;

/**
 * Told about a message the chat model changed (sent, updated, added), or that the list was cleared.
 */
public interface SendCallback {

    void onMessage(ChatMessage message);

    void onClear();
}
