/*
 * Flattens a UI ChatMessage into a storage row. Header fields from info, and routing fields from
 * chatExtra and bizExtra, become columns, and bizExtra is also kept whole as JSON in chatinfo.
 * Every remaining field of the message is serialized into msg. The work is done on the object
 * returned by copy(), clearing info, the extras and the reserved fields there before the msg JSON
 * is written.
 */
package jd.jszt.chatmodel.dbconvert;

import android.text.TextUtils;

import jd.jszt.chatmodel.database.bean.ChatMessage;
import jd.jszt.util.json.JsonCodec;

public final class UiBeanToDbConverter {
    private static final String TAG = "ConvertUIBeanToDb";

    public static ChatMessage toDbBean(jd.jszt.chatmodel.bean.ChatMessage uiBean) {
        // A missing info block is rejected with a NullPointerException because every header column
        // below reads from it.
        if (uiBean == null || uiBean.info == null) {
            throw new NullPointerException("UIBean or UIBean.param is null");
        }

        ChatMessage dbMessage = new ChatMessage();

        jd.jszt.chatmodel.bean.ChatMessage copy = uiBean.copy();

        dbMessage.sessionId = copy.info.sessionId;
        dbMessage.sender = copy.info.from;
        dbMessage.senderApp = copy.info.fromApp;
        dbMessage.receiver = copy.info.to;
        dbMessage.receiverApp = copy.info.toApp;
        dbMessage.timestamp = copy.info.timestamp;
        dbMessage.msgType = copy.info.type;
        dbMessage.msgId = copy.info.msgId;
        dbMessage.state = copy.info.state;
        dbMessage.readState = copy.info.readState;
        dbMessage.type = copy.info.localType;

        // Each chatExtra value overrides only when it is non-empty, so an empty sessionId keeps
        // the one already copied from info.
        if (copy.chatExtra != null) {
            if (!TextUtils.isEmpty(copy.chatExtra.sessionId)) {
                dbMessage.sessionId = copy.chatExtra.sessionId;
            }
            if (!TextUtils.isEmpty(copy.chatExtra.contactKey)) {
                dbMessage.venderId = copy.chatExtra.contactKey;
            }
            if (!TextUtils.isEmpty(copy.chatExtra.channel)) {
                dbMessage.groupId = copy.chatExtra.channel;
            }
            if (!TextUtils.isEmpty(copy.chatExtra.source)) {
                dbMessage.entry = copy.chatExtra.source;
            }
        }

        // bizExtra is applied after chatExtra, so its non-empty values win: chatExtra.channel "a"
        // with bizExtra.channel "b" stores groupId "b".
        if (copy.bizExtra != null) {
            if (!TextUtils.isEmpty(copy.bizExtra.contactKey)) {
                dbMessage.venderId = copy.bizExtra.contactKey;
            }
            if (!TextUtils.isEmpty(copy.bizExtra.source)) {
                dbMessage.entry = copy.bizExtra.source;
            }
            if (!TextUtils.isEmpty(copy.bizExtra.channel)) {
                dbMessage.groupId = copy.bizExtra.channel;
            }

            dbMessage.chatinfo = JsonCodec.getInstance().toJson(copy.bizExtra);
        }

        dbMessage.reserve2 = copy.reserved2;
        dbMessage.reserve1 = copy.reserved1;

        // 去除属于这个map的key
        copy.info = null;
        copy.bizExtra = null;
        copy.chatExtra = null;
        copy.reserved2 = null;
        copy.reserved1 = null;

        // 将剩余的field全部放入body_json里面
        dbMessage.msg = JsonCodec.getInstance().toJson(copy);

        return dbMessage;
    }

}
