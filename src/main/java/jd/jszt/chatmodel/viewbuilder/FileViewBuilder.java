/*
 * Builds a FileView for stored file messages, which MessageViewFactory sends here for type 4.
 * createView fills the routing fields and an empty state. fillView parses msg as a FileBean and
 * copies name, size, format, url, md5 and thumbnail into the state.
 */
package jd.jszt.chatmodel.viewbuilder;

import jd.jszt.chatmodel.bean.FileBean;
import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.chatmodel.protocol.message.FileView;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class FileViewBuilder extends MessageViewBuilder {


    public FileViewBuilder(ChatMessage bean) {
        super(bean);
    }

    @Override
    final BaseMessage createView() {
        FileView.FileViewState state = new FileView.FileViewState();
        return new FileView(bean.msgId, AccountInfo.getAid(), bean.sender, bean.senderApp, bean.receiver, bean.receiverApp,
                bean.timestamp, state);
    }

    @Override
    final void fillView() {
        if (message.body instanceof FileView.FileViewState) {
            FileView.FileViewState state = (FileView.FileViewState) message.body;
            state.type = "file";
            FileBean bean1 = (FileBean) JsonCodec.getInstance().fromJson(bean.msg, FileBean.class);
            state.name = bean1.name;
            state.size = bean1.size;
            // The state's format is taken from the bean's fileType field; this is the only copy
            // here whose field names differ.
            state.format = bean1.fileType;
            state.url = bean1.url;
            state.md5 = bean1.md5;
            state.thumbnail = bean1.thumbnail;
        }
    }
}
