/*
 * A list row that reuses ChatMessage, so the peer's typing state sits in the same list as real
 * messages.
 */
package jd.jszt.jimui.model;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.MessageInfo;

/**
 * The chat list's "typing" row for the peer, with the peer's avatar; one at a time, under the id
 * "local_typing".
 */
public final class TypingMessage extends ChatMessage {

    public TypingMessage(String peerId, String avatar) {
        this.info = new MessageInfo();
        // The id is fixed, so a list that matches rows by msgId finds the existing typing row
        // instead of adding another.
        this.info.msgId = "local_typing";
        this.info.from = peerId;
        this.info.avatar = avatar;
    }
}
