/*
 * Turns one received JSON string into the concrete message class registered for its type, or
 * returns null. It first parses into a plain BaseMessage to read the type and looks that type up
 * in MessageRegistry. It then creates the class through its no-argument constructor, lets copyFrom
 * fill it from the same JSON, and keeps the raw text in extraInfo.
 */
package jd.jszt.jimcorewrapper.implementation;

import android.text.TextUtils;

import jd.jszt.util.json.JsonCodec;
import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.message.MessageFactory;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcore.message.registry.MessageRegistry;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownServerMsg;

public class ReceivedProcessorImpl implements MessageFactory {

    private static final String TAG = "ReceivedProcessorImpl";

    @Override
    public final BaseMessage create(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                BaseMessage parsedMessage = (BaseMessage) JsonCodec.getInstance().fromJson(jsonString, BaseMessage.class);
                if (parsedMessage != null && !TextUtils.isEmpty(parsedMessage.type)) {
                    Class messageClass = MessageRegistry.messageClasses.get(parsedMessage.type);
                    if (messageClass != null) {
                        BaseMessage targetMessage = (BaseMessage) messageClass.newInstance();
                        targetMessage = targetMessage.copyFrom(jsonString, parsedMessage);
                        if (targetMessage != null) {
                            targetMessage.extraInfo = jsonString;
                            // A missing id rejects the message unless it is a TcpDownFailure or
                            // TcpDownServerMsg.
                            if (TextUtils.isEmpty(targetMessage.id)) {
                                Logger.debug(TAG, "toSocketMessage: received message id is null");
                                if (!(targetMessage instanceof TcpDownFailure) &&
                                        !(targetMessage instanceof TcpDownServerMsg)) {
                                    return null;
                                }
                            }
                            // A message with a null body is logged and dropped, returning null
                            // like every other rejection.
                            if (targetMessage.body != null) {
                                return targetMessage;
                            } else {
                                Logger.debug(TAG, "toSocketMessage: message body is null");
                            }
                        } else {
                            Logger.debug(TAG, "toSocketMessage: parse to sub BaseMessage error");
                        }

                    } else {
                        Logger.debug(TAG, "toSocketMessage: unknown message type");
                    }

                } else {
                    Logger.debug(TAG, "toSocketMessage: parse to BaseMessage error");
                }
            }
        } catch (Exception e) {
            // Any parse, reflection or copy exception is logged with the raw JSON and yields null
            // instead of propagating.
            Logger.error(TAG, "toSocketMessage: jsonString=[" + jsonString + "]", e);

        }
        return null;
    }

    @Override
    public final void handleMessage(BaseMessage message) {
        // Processing a received message delegates entirely to its own onSent method.
        message.onSent();
    }
}
