/*
 * Fallback builder for template messages whose templateId is not recognised. The kind and the
 * summary text both come from the provider held by NotifyRegistry, not from the message body.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.api.NotifyRegistry;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.message.TemplateChatMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;

public final class CustomMessageBuilder extends MessageBuilder {
    public CustomMessageBuilder(ChatMessage source) {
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
        // msgType is set only for a TemplateBody that carries a template; otherwise this method
        // leaves it unassigned.
        if(source.body instanceof TemplateChatMessage.TemplateBody){
            if(((TemplateChatMessage.TemplateBody) source.body).template!=null){
                result.msgType = MessageTypeUtil.compose(NotifyRegistry.getInstance().getProvider().getKind(), msgOrientation);
            }
        }
    }

    @Override
    final void fillContent() {
        // The summary is taken from the provider whatever class source.body has, so the content
        // does not depend on the body at all.
        result.msg = NotifyRegistry.getInstance().getProvider().getSummary();
    }
}
