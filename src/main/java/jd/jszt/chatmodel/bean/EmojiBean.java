/*
 * Emoji body: one @Expose code, written to the body JSON.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

/**
 * An emoji message (type 7): the emoji's code.
 */
public class EmojiBean extends ChatMessage {
    @Expose
    public String content;
}
