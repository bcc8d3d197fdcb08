/*
 * The two typing calls differ only in the receiver: sendEditInput addresses the peer's pin and
 * sendEditInputWithWaiter the waiter. sendVideoBean reports through SendCallback.
 */
package jd.jszt.chatmodel.chat;

import jd.jszt.chatmodel.bean.VideoBean;
import jd.jszt.chatmodel.service.SendCallback;

/**
 * Sends a video message, and the typing event to the peer or to the waiter serving the session.
 */
public interface MessageService {

    void sendVideoBean(VideoBean video, SendCallback callback);

    void sendEditInput(String sessionKey, String pin, String appId);

    void sendEditInputWithWaiter(String sessionKey, String waiter, String appId);
}
