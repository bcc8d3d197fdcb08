/*
 * Base of every UI message type; copy gives a message whose header can be changed without touching
 * the original.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * A message as the chat shows it: the header, the session's extras and, in the subclass of its
 * type, the body. The body fields are the ones stored as JSON in the row's msg column.
 */
public class ChatMessage implements Serializable, Cloneable {
    public MessageInfo info;
    public ChatExtra chatExtra;
    public BizExtra bizExtra;
    public int sessionType;
    public String reserved1;
    public String reserved2;

    /** A copy whose header is its own. */
    public ChatMessage copy() {
        try {
            // super.clone copies every field of the actual subclass as a reference. The body
            // objects, chatExtra and bizExtra therefore stay shared with the original, and only
            // info is replaced by its own clone.
            ChatMessage copy = (ChatMessage) super.clone();
            copy.info = info == null ? null : info.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable; the AssertionError marks
            // the case as impossible.
            throw new AssertionError(e);
        }
    }
}
