package jd.jszt.businessmodel.holder;

import jd.jszt.chatmodel.service.ChatSession;

/**
 * Mutable pair of a key and a ChatSession; neither field is checked.
 */
public final class SessionHolder {
    public String key;
    public ChatSession value;
}
