/*
 * Hook that applies an auth reply message to the given UserInfo and reports acceptance.
 */
package jd.jszt.jimcore.core.auth;

import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.message.model.BaseMessage;

/**
 * Reads the answer to an auth packet into the user; true when the server accepted it.
 */
public interface AuthResultProcessor {

    boolean process(UserInfo userInfo, BaseMessage msg);
}
