/*
 * A list row that reuses ChatMessage, so time labels sit in the same list as real messages.
 */
package jd.jszt.jimui.model;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.MessageInfo;

/**
 * The chat list's time row shown above a message: the message time and its label.
 */
public final class TimeDivider extends ChatMessage {
    public final String text;

    public TimeDivider(long timestamp, String text) {
        this.info = new MessageInfo();
        // The id comes from the time, so a timestamp of 42 gives "time_42" and two dividers with
        // one timestamp share an id.
        this.info.msgId = "time_" + timestamp;
        this.info.timestamp = timestamp;
        this.text = text;
    }
}
