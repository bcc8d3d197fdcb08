/*
 * Builds a generic template view whose content comes from the notify provider registered with
 * NotifyRegistry, not from the row's msg. The provider's content becomes the single data item, and
 * its action becomes the template id.
 */
package jd.jszt.chatmodel.viewbuilder;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.TemplateInfo;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.api.NotifyRegistry;
import jd.jszt.chatmodel.protocol.message.TemplateView;
import jd.jszt.chatmodel.message.TemplateChatMessage.TemplateBody;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;

public final class TemplateViewBuilder extends MessageViewBuilder {

    /**
     * The UI-side bean passed alongside the stored row; fillView does not read it.
     */
    jd.jszt.chatmodel.bean.ChatMessage uiBean;

    public TemplateViewBuilder(jd.jszt.chatmodel.bean.ChatMessage uiBean, ChatMessage bean) {
        super(bean);
        this.uiBean = uiBean;
    }

    @Override
    final BaseMessage createView() {
        TemplateBody state = new TemplateBody();
        return new TemplateView(bean.msgId, AccountInfo.getAid(), bean.sender, bean.senderApp, bean.receiver, bean.receiverApp,
                bean.timestamp, state);
    }

    @Override
    final void fillView() {
        if (message.body instanceof TemplateBody) {
            TemplateBody state = (TemplateBody) message.body;
            state.type = "template2";
            state.data = new ArrayList<Object>();
            Object object = null;
            String template = null;
            // With no provider, the body keeps type "template2" and an empty data list, and no
            // template is set.
            if (NotifyRegistry.getInstance().getProvider() != null) {
                object = NotifyRegistry.getInstance().getProvider().getContent();
                if (object == null) {
                    // 消息不匹配，不展示
                    message = null;
                    return;
                }
                state.data.add(object);
                template = NotifyRegistry.getInstance().getProvider().getAction();
                state.template = new TemplateInfo();
                state.template.templateId = template;
            }
        }
    }

}
