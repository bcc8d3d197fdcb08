/*
 * Besides dispatch, it takes session events together with their ChatExtra. updateSender takes a
 * message id with a sender and a category, and sendGroup passes loadingMode on as it is given.
 */
package jd.jszt.chatmodel.event;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.ChatExtra;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.service.SendCallback;

/**
 * The send engine: stores an outgoing message, sends its packet and tells the callback.
 */
public interface ChatEventListener {

    void dispatch(ChatMessage message, SendCallback callback);

    void onEvent(String event, ChatExtra extra);

    void updateSender(String messageId, String sender, String category);

    void sendGroup(String venderId, String appId, String sender, ArrayList<String> allGroups, int loadingMode);
}
