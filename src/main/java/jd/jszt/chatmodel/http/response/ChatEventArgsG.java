package jd.jszt.chatmodel.http.response;

/**
 * A broadcast to every open chat (ChatFilter.notifyBroadcast); nothing sends one yet.
 */
public class ChatEventArgsG {
}
