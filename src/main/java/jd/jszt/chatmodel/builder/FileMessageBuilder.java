/*
 * Stores a file message as kind 4, with orientation 1 for the current account's own messages and 2
 * otherwise. It serializes the file's url, name, size, type, description and md5 into a FileBean
 * as result.msg.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.FileBean;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.incoming.payload.FileMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class FileMessageBuilder extends MessageBuilder {
    public FileMessageBuilder(ChatMessage source) {
        super(source);
    }

    @Override
    final void fillType() {
        int msgOrientation;
        if (TextUtils.equals(AccountInfo.getPin(), result.sender) && TextUtils.equals(AccountInfo.getAppId(), result.senderApp)) {
            msgOrientation = 1;
        } else {
            msgOrientation = 2;
        }
        result.msgType = MessageTypeUtil.compose(4, msgOrientation);
    }

    @Override
    final void fillContent() {
        // Any other body class leaves result.msg unset, while msgType is still filled.
        if (source.body instanceof FileMessage.Body) {
            FileMessage.Body body = (FileMessage.Body) source.body;
            FileBean content = new FileBean();
            content.url = body.url;
            content.name = body.name;
            content.size = body.size;
            content.fileType = body.fileType;
            // The body's desc field is stored under the name description.
            content.description = body.desc;
            content.md5 = body.md5;
            result.msg = JsonCodec.getInstance().toJson(content);
        }
    }
}
