/*
 * Builds a VideoView2 for video messages, which MessageViewFactory sends here for type 5.
 * createView sets the routing fields and an empty state. fillView parses msg as a VideoBean and
 * copies url, size, dimensions, cover, name and duration into the state.
 */
package jd.jszt.chatmodel.viewbuilder;

import jd.jszt.chatmodel.bean.VideoBean;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.protocol.message.VideoView2;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class VideoViewBuilder extends MessageViewBuilder {


    public VideoViewBuilder(ChatMessage bean) {
        super(bean);
    }

    @Override
    final BaseMessage createView() {
        VideoView2.VideoViewState state = new VideoView2.VideoViewState();
        return new VideoView2(bean.msgId, AccountInfo.getAid(), bean.sender, bean.senderApp, bean.receiver, bean.receiverApp,
                bean.timestamp, state);
    }

    @Override
    final void fillView() {
        if (message.body instanceof VideoView2.VideoViewState) {
            VideoView2.VideoViewState state = (VideoView2.VideoViewState) message.body;
            state.type = "video";

            // VideoBean is also the class MessageClassResolver maps main type 5 to.
            VideoBean bean1 = (VideoBean) JsonCodec.getInstance().fromJson(bean.msg, VideoBean.class);
            state.url = bean1.url;
            state.height = bean1.height;
            state.width = bean1.width;
            state.cover = bean1.cover;
            state.name = bean1.name;
            state.size = bean1.size;
            state.duration = bean1.duration;
        }
    }
}
