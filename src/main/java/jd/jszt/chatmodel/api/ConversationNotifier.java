/*
 * The String results are packet ids of the sent requests; sendChatMessage, sendReLogin and
 * sendNotification return none, so their requests cannot be tracked by an id from here.
 */
package jd.jszt.chatmodel.api;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.ChatMessage;

/**
 * The chat model's requests to the chat server: receipts, history pull, batch read, recall,
 * re-login and translation. Each returning method gives the packet id of the request.
 */
public interface ConversationNotifier {

    String sendMessage(String to, String toAid, String appId, long time);

    /**
     * Takes the same receiver fields as sendMessage and adds a title and content to the request.
     */
    String sendRichMessage(String to, String toAid, String appId, long time, String title, String content);

    String sendReadReceipt(String appId, String sessionId, long time, int count);

    String sendBatchRequest(ArrayList<String> msgIds);

    void sendChatMessage(ChatMessage message);

    void sendReLogin(String pin, String appId);

    void sendNotification(String pin, String action, String data);
}
