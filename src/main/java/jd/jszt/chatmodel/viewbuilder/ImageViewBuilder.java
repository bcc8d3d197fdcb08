/*
 * Builds an ImageView2 for image messages, which MessageViewFactory sends here for both type 2 and
 * type 8. createView sets the routing fields and an empty state. fillView parses msg as
 * FileContent and copies size, dimensions, url, thumbnail and name.
 */
package jd.jszt.chatmodel.viewbuilder;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.protocol.message.ImageView2;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class ImageViewBuilder extends MessageViewBuilder {


    public ImageViewBuilder(ChatMessage bean) {
        super(bean);
    }

    @Override
    final BaseMessage createView() {
        ImageView2.ImageViewState state = new ImageView2.ImageViewState();
        return new ImageView2(bean.msgId, AccountInfo.getAid(), bean.sender, bean.senderApp, bean.receiver, bean.receiverApp,
                bean.timestamp, state);
    }

    @Override
    final void fillView() {
        if (message.body instanceof ImageView2.ImageViewState) {
            ImageView2.ImageViewState state = (ImageView2.ImageViewState) message.body;
            state.type = "image";
            // FileContent is also the class MessageClassResolver maps main types 2 and 8 to.
            FileContent bean1 = (FileContent) JsonCodec.getInstance().fromJson(bean.msg, FileContent.class);
            state.height = bean1.height;
            state.width = bean1.width;
            state.url = bean1.url;
            state.thumbnail = bean1.thumbnail;
            state.size = bean1.size;
            state.name = bean1.name;

        }
    }

}
