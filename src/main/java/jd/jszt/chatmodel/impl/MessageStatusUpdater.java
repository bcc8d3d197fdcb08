/*
 * Sets contentType and readState on an incoming message from its revoke flag, its sender, the
 * server state, app settings, whether its conversation has listeners, and the conversation's read
 * position. It reads conversationKey, so the caller must fill that key first.
 */
package jd.jszt.chatmodel.impl;

import android.text.TextUtils;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.message.ChatMessage;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.recent.api.ConversationService;

/**
 * 描述：消息状态更新者，用来根据接收到的消息，信息内容更新消息的状态等。
 */

public final class MessageStatusUpdater {

    public static void updateStatus(ChatMessage msg) {
        // A revoked message, or one already at contentType 2, stays at 2, and its readState is
        // left unchanged.
        if (1 == msg.revokeFlag || 2 == msg.contentType) {
            msg.contentType = 2;
        } else {

            //更新消息状态
            String fromSessionKey = SessionKeys.buildAccountKey(msg.from.pin, msg.from.app);//发送者的会话Key
            // The body must be a MessageBody, or the cast throws ClassCastException.
            ChatMessage.MessageBody body = (ChatMessage.MessageBody) msg.body;
            boolean isFront = ServiceLocator.get(ChatFilter.class).hasListeners(msg.conversationKey);//是否前置了该会话

            AppSettings settings = ServiceLocator.get(AppSettings.class);
            boolean isIdle = settings.isIdle();
            boolean isRemind = settings.isReminded();
            long readMid = ServiceLocator.get(ConversationService.class).getReadMid(msg.conversationKey);
            // The server state acts as contentType only for the readState decision below, because
            // the final branch always overwrites it.
            msg.contentType = ((ChatMessage.MessageBody) msg.body).state;  //默认是服务器给的状态，后面还会更改
            // readState depends on the server state only for own messages when reminders are on.
            // Every other case gets 0.
            if (isRemind) {
                   if (TextUtils.equals(fromSessionKey, AccountInfo.getMyPin())) {
                    //自己发送的消息，根据服务器给的状态设置 readState
                    if (MessageTypeUtil.isCategoryOne(msg.contentType)) {
                        msg.readState = 2;
                    } else if (!MessageTypeUtil.isCategoryTwo(msg.contentType) && msg.contentType != 0 && 6 != msg.contentType) {
                        msg.readState = 0;
                    } else {
                        msg.readState = 1;
                    }
                } else {
                    msg.readState = 0;
                }
            } else {
                msg.readState = 0;
            }

            // Own messages become 4. Others become 6 only when the body type is not sys, the
            // conversation has no listeners or the app is idle, messageId is at or past readMid,
            // and the state is not in category three; otherwise they become 7. Example: with
            // readMid 100 and the session closed, messageId 120 gives 6 and messageId 90 gives 7.
            if (TextUtils.equals(fromSessionKey, AccountInfo.getMyPin())) {
                msg.contentType = 4;
            } else if (!TextUtils.equals("sys", body.type)
                    && (!isFront || isIdle)
                    && msg.messageId >= readMid && !MessageTypeUtil.isCategoryThree(msg.contentType)) {
                msg.contentType = 6;
            } else {
                msg.contentType = 7;
            }
        }
    }
}
