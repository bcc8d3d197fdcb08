/*
 * Builds a CommonCard template view for custom card messages. createView makes a CommonCardView2
 * with an empty TemplateBody. fillView then parses the row's msg as a CardMessage and fills that
 * body with one CardItem plus a fixed template name and id. MessageViewBuilder.build calls these
 * two in order and then adds chatInfo and requestData when the body is a MessageBody.
 */
package jd.jszt.chatmodel.viewbuilder;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.bean.Attachment;
import jd.jszt.chatmodel.data.CardContent;
import jd.jszt.chatmodel.common.CardItem;
import jd.jszt.chatmodel.common.CardStyle;
import jd.jszt.chatmodel.bean.TemplateInfo;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.protocol.message.CommonCardView2;
import jd.jszt.chatmodel.message.TemplateChatMessage.TemplateBody;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class CommonCardViewBuilder extends MessageViewBuilder {

    public CommonCardViewBuilder(ChatMessage bean) {
        super(bean);
    }

    @Override
    final BaseMessage createView() {
        TemplateBody state = new TemplateBody();
        return new CommonCardView2(bean.msgId, AccountInfo.getAid(), bean.sender, bean.senderApp, bean.receiver, bean.receiverApp,
                bean.timestamp, state);
    }

    @Override
    final void fillView() {
        // createView puts a TemplateBody here, so this branch runs for views built by this class.
        if (message.body instanceof TemplateBody) {
            TemplateBody state = (TemplateBody) message.body;
            CardMessage linkBean = (CardMessage) JsonCodec.getInstance().fromJson(bean.msg, CardMessage.class);
            state.type = "template2";
            state.data = new ArrayList<Object>();

            CardItem cardItem = new CardItem();
            CardStyle style = new CardStyle();
            style.type = 1;
            cardItem.style = style;
            cardItem.title = linkBean.title;
            cardItem.content = linkBean.content;
            cardItem.url = linkBean.url;
            cardItem.cardContent = linkBean.card;
            // A card carried by the message is used as is; only when it is absent is a CardContent
            // built from the title and content.
            if (cardItem.cardContent == null) {
                // 没有卡片内容时用标题和内容生成
                CardContent content = new CardContent();
                content.detail = new CardContent.CardContentDetail();
                content.detail.title = String.valueOf(linkBean.title);
                content.detail.content = linkBean.content;
                cardItem.cardContent = content;
            }
            state.data.add(cardItem);

            TemplateInfo templateInfo = new TemplateInfo();
            templateInfo.name = "CommonCard";
            templateInfo.templateId = "40100021";
            state.template = templateInfo;
            // This requestData comes from the parsed CardMessage. build later replaces it with a
            // ChatExtra from the row columns if the body is a MessageBody.
            state.requestData = linkBean.chatExtra;

            // Attachment display type 1 is set only for messages flagged as attachments; otherwise
            // param stays unset.
            if (linkBean.isAttachment) {
                state.param = new Attachment();
                state.param.displayType = 1;
            }
        }
    }

}
