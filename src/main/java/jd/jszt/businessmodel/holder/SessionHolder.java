package jd.jszt.businessmodel.holder;

import jd.jszt.chatmodel.session.SessionInfo;

/**
 * Mutable pair of a key and a SessionInfo; neither field is checked.
 */
public final class SessionHolder {
    public String key;
    public SessionInfo value;
}
