/*
 * A single callback that receives only the recalled message's id, not the message itself.
 */
package jd.jszt.chatmodel.service;

/**
 * Told when a message is recalled; ChatService.addListener registers one.
 */
public interface ChatEventListener {

    void onMessageRetracted(String messageId);
}
