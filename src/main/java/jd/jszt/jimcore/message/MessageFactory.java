/*
 * Contract for building a BaseMessage from a type string and for handling a message.
 */
package jd.jszt.jimcore.message;

import jd.jszt.jimcore.message.model.BaseMessage;

public interface MessageFactory {


    BaseMessage create(String msgType);

    void handleMessage(BaseMessage msg);

}
