/*
 * Turns a stored chat row into the UI ChatMessage. The JSON in msg is deserialized into the class
 * that ExtendedClassResolver picks for msgType, and routing fields go into info. The contact's
 * name and avatar come from ContactService, bizExtra is parsed from chatinfo, and chatExtra is
 * rebuilt from the row's columns. It mirrors UiBeanToDbConverter, which splits those same fields
 * out of a UI bean and serializes the rest into msg. A row with no msg body yields null unless its
 * local type is 2.
 */
package jd.jszt.chatmodel.dbconvert;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.MessageInfo;
import jd.jszt.chatmodel.bean.BizExtra;
import jd.jszt.chatmodel.bean.ChatExtra;
import jd.jszt.chatmodel.typemap.ExtendedClassResolver;
import jd.jszt.contact.model.Contact;
import jd.jszt.contact.service.ContactService;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.util.json.JsonCodec;

public final class DbToUiBeanConverter {

    /**
     * Returns null for a null row, for an empty msg whose type is not 2, and for a msgType that
     * the resolver maps to no class.
     */
    public static ChatMessage toUiBean(jd.jszt.chatmodel.database.bean.ChatMessage dbMessage) {
        ChatMessage bean = null;
        if (dbMessage == null || TextUtils.isEmpty(dbMessage.msg)) {
            // A row with an empty body but local type 2 still becomes a plain ChatMessage holding
            // only routing, time, type and chatExtra fields. No contact lookup is done, and no
            // reserved fields or bizExtra are filled.
            if (dbMessage != null && dbMessage.type == 2) {
                bean = new ChatMessage();

                bean.info = new MessageInfo();
                bean.info.sessionId = dbMessage.sessionId;
                bean.info.from = dbMessage.sender;
                bean.info.fromApp = dbMessage.senderApp;
                bean.info.to = dbMessage.receiver;
                bean.info.toApp = dbMessage.receiverApp;
                bean.info.msgId = dbMessage.msgId; // 消息CONSTANT ID
                // 设置消息头像、名称
                bean.info.timestamp = dbMessage.timestamp; // 设置时间
                bean.info.localType = dbMessage.type;   // 设置本地消息类型
                bean.info.type = dbMessage.msgType;

                bean.chatExtra = new ChatExtra();
                bean.chatExtra.sessionId = dbMessage.sessionId;
                bean.chatExtra.source = dbMessage.entry;
                bean.chatExtra.channel = dbMessage.groupId;
                bean.chatExtra.contactKey = dbMessage.venderId;
            }
            return bean;
        }

        ExtendedClassResolver resolver = new ExtendedClassResolver();
        Class clazz = resolver.resolveClass(dbMessage.msgType);
        if (clazz != null) {
            Object impl = JsonCodec.getInstance().fromJson(dbMessage.msg, clazz);
            if (impl != null) {
                // When deserialization gives null, a bare ChatMessage is created instead, so the
                // header fields below are still set.
                bean = (ChatMessage) impl;
            } else {
                bean = new ChatMessage();
            }

            bean.info = new MessageInfo();
            bean.info.sessionId = dbMessage.sessionId;
            bean.info.from = dbMessage.sender;
            bean.info.fromApp = dbMessage.senderApp;
            bean.info.to = dbMessage.receiver;
            bean.info.toApp = dbMessage.receiverApp;
            bean.info.msgId = dbMessage.msgId;   // 设置消息uuid

            // 设置消息名称
            ContactService contactService = ServiceLocator.get(ContactService.class);
            // ServiceLocator may return no ContactService; then contact stays null and avatar and
            // nickname are left unset.
            Contact contact = null;
            if (contactService != null) {
                // 发送者为自己
                if (TextUtils.equals(bean.info.from, AccountInfo.getPin())
                        && TextUtils.equals(bean.info.fromApp, AccountInfo.getAppId())) {
                    contact = contactService.findContact(dbMessage.sender, dbMessage.senderApp);
                } else {
                    // 发送者不是自己
                    if (TextUtils.isEmpty(dbMessage.venderId)) {
                        contact = contactService.findContact(dbMessage.sender, dbMessage.senderApp);
                    } else {
                        contact = contactService.getContactByKey(dbMessage.venderId);
                    }
                }
            }

            if (contact != null) {
                bean.info.avatar = contact.avatar;
                bean.info.nickname = contact.name;
            }

            bean.info.timestamp = dbMessage.timestamp;   // 设置时间
            bean.info.localType = dbMessage.type;   // 设置本地消息类型
            bean.info.type = dbMessage.msgType;   //设置消息类型

            bean.reserved1 = dbMessage.reserve1;
            bean.reserved2 = dbMessage.reserve2;

            // bizExtra stays null when chatinfo is empty, which matches UiBeanToDbConverter
            // writing chatinfo only when a bizExtra exists.
            if (!TextUtils.isEmpty(dbMessage.chatinfo)) {
                bean.bizExtra = (BizExtra) JsonCodec.getInstance().fromJson(dbMessage.chatinfo, BizExtra.class);
            }

            // chatExtra is always rebuilt from the row columns, so any chatExtra that deserialized
            // out of the msg JSON is replaced.
            bean.chatExtra = new ChatExtra();
            bean.chatExtra.sessionId = dbMessage.sessionId;
            bean.chatExtra.source = dbMessage.entry;
            bean.chatExtra.channel = dbMessage.groupId;
            bean.chatExtra.contactKey = dbMessage.venderId;
        }
        return bean;
    }
}
