/*
 * Maps a message type to the bean class its stored msg JSON is deserialized into, switching on the
 * main type derived by MessageTypeUtil.getMainType.
 */
package jd.jszt.chatmodel.typemap;

import jd.jszt.chatmodel.bean.ChatSendRequest;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.bean.EmojiBean;
import jd.jszt.chatmodel.bean.FileBean;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.bean.SendMsgRequest;
import jd.jszt.chatmodel.bean.VideoBean;
import jd.jszt.chatmodel.common.MessageTypeUtil;

public class MessageClassResolver {

    public Class resolveClass(int msgType) {
        int mainType = MessageTypeUtil.getMainType(msgType);
        // Main types 1 and 10 both map to ContentMessage, and 2 and 8 both map to FileContent. Any
        // other value falls through to null, which ExtendedClassResolver treats as not handled
        // here.
        switch (mainType) {
            case 1:
                return ContentMessage.class;
            case 2:
            case 8:
                return FileContent.class;
            case 3:
                return SendMsgRequest.class;
            case 4:
                return FileBean.class;
            case 5:
                return VideoBean.class;
            case 7:
                return EmojiBean.class;
            case 10:
                return ContentMessage.class;
            case 10000:
                return ChatSendRequest.class;
            default:
                break;
        }
        return null;
    }

}
