/*
 * The single method takes only the recalled message's id string.
 */
package jd.jszt.chatmodel.service;

/**
 * Told by the receive path that a message was recalled; passes it on to the ChatEventListeners
 * that ChatService holds.
 */
public interface MessageListener {

    void onMessageRevoked(String msgId);
}
