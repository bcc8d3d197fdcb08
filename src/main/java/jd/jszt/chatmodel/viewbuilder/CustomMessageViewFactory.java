/*
 * Adds custom card handling on top of MessageViewFactory. The base factory is tried first, and
 * only a null result for msgType 1010 goes to CommonCardViewBuilder. The two private helpers route
 * unmatched messages, or all messages, to TemplateViewBuilder.
 */
package jd.jszt.chatmodel.viewbuilder;

import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.jimcore.message.model.BaseMessage;

public final class CustomMessageViewFactory extends MessageViewFactory {

    @Override
    public final BaseMessage create(ChatMessage bean) {
        BaseMessage message = super.create(bean);
        // The check compares the raw msgType, not its main type.
        if (message == null) {
            // 自定义消息
            if (bean.msgType == 1010) {
                return new CommonCardViewBuilder(bean).build();
            }
        }
        return message;
    }

    /**
     * Falls back to a template view built from both beans when create finds no builder.
     */
    private BaseMessage createFallback(jd.jszt.chatmodel.bean.ChatMessage uiBean, ChatMessage bean) {
        BaseMessage message = create(bean);
        if (message == null) {
            message = new TemplateViewBuilder(uiBean, bean).build();
        }
        return message;
    }

    private static BaseMessage createDefault(jd.jszt.chatmodel.bean.ChatMessage uiBean, ChatMessage bean) {
        BaseMessage message;
        message = new TemplateViewBuilder(uiBean, bean).build();
        return message;
    }
}
