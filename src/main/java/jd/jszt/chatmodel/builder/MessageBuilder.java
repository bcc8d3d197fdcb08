/*
 * Holds the build sequence shared by every stored-message builder. build creates a fresh result
 * row, copies the common header fields, lets the subclass set msgType and msg, then applies
 * extension fields from the body. Subclasses implement only fillType and fillContent and read
 * source and result directly. Each build call assigns a new row to result and returns it.
 */
package jd.jszt.chatmodel.builder;

import android.text.TextUtils;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.util.json.JsonCodec;

/**
 * 把收到的消息转换成存储用的消息，每种消息类型由对应的子类填充类型和内容字段
 */

public abstract class MessageBuilder {
    /**
     * The received message being converted; it is set in the constructor and read by every fill
     * step.
     */
    protected ChatMessage source;
    /**
     * The row under construction; it is null until build runs.
     */
    protected jd.jszt.chatmodel.database.bean.ChatMessage result;

    public MessageBuilder(ChatMessage source){
        this.source = source;
    }

    /**
     * fillCommon must run first: the contentType check below and every fillType read contentType,
     * fromUser and fromApp from result. fillExtra runs last, so a non-empty
     * requestData.sessionId replaces the one copied in fillCommon.
     */
    public final jd.jszt.chatmodel.database.bean.ChatMessage build(){
        result = new jd.jszt.chatmodel.database.bean.ChatMessage();
        //1、存储通用字段
        fillCommon();
        //2、存储类型字段，内容类型为2时固定为类型10
        if (result.state == 2) {
            result.msgType = 10;
        } else {
            fillType();
        }
        //3、存储内容字段
        fillContent();
        //4、存储额外字段
        fillExtra();
        return result;
    }

    private void fillCommon(){
        // A null from or to leaves the matching pin and app fields unset, and the orientation
        // checks in fillType then compare against those unset values.
        if(source.from!=null) {
            result.sender = source.from.pin;
            result.senderApp = source.from.app;
        }
        if(source.to!=null) {
            result.receiver = source.to.pin;
            result.receiverApp = source.to.app;
        }
        result.sessionId = source.conversationKey;
        result.type = source.sessionType;
        result.msgId = source.id;
        result.mid = source.messageId;
        result.gid = source.groupId;

        // A timestamp2 of 0 counts as missing and is replaced by the AppSettings getElapsedTime
        // value at build time.
        if (0 == source.timestamp2) {
            result.timestamp = ServiceLocator.get(AppSettings.class).getElapsedTime();
        } else {
            result.timestamp = source.timestamp2;
        }
        result.state = source.contentType;
        result.readState = source.readState;
    }

    /**
     * 额外字段，requestData存在时覆盖extInfo中的值
     */
    private void fillExtra() {
        if (source.body instanceof ChatMessage.MessageBody) {
            ChatMessage.MessageBody body = (ChatMessage.MessageBody) source.body;
            if(body.extInfo!=null){
                result.venderId = body.extInfo.pin;
                result.entry = body.extInfo.app;
                result.groupId = body.extInfo.flag;
                result.ext = JsonCodec.getInstance().toJson(body.extInfo);
            }
            if(body.requestData!=null){
                // requestData is applied after extInfo, so its pin, app and flag overwrite those
                // from extInfo even when they are null; ext keeps the extInfo JSON.
                result.venderId = body.requestData.pin;
                result.entry = body.requestData.app;
                result.groupId = body.requestData.flag;
                if(!TextUtils.isEmpty(body.requestData.sessionId)){
                    result.sessionId = body.requestData.sessionId;
                }
            }
        }
    }

    abstract void fillType();

    abstract void fillContent();

}
