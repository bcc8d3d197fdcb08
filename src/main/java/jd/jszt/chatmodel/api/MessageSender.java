/*
 * Builds and dispatches outgoing chat messages for one-to-one and group sessions, and forwards
 * notification-provider and template-class registration to their registries. When info is missing,
 * both send paths build a MessageInfo from AccountInfo, the sender's ContactService entry and
 * AppSettings. They create chatExtra only when it is absent. Each path ends by handing the message
 * and callback to the ChatEventListener obtained through ServiceLocator.
 */
package jd.jszt.chatmodel.api;

import android.text.TextUtils;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.MessageInfo;
import jd.jszt.chatmodel.event.ChatEventListener;
import jd.jszt.chatmodel.bean.ChatExtra;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.chatmodel.message.TemplateChatMessage;
import jd.jszt.contact.model.Contact;
import jd.jszt.contact.service.ContactService;
import jd.jszt.jimcore.message.registry.MessageRegistry;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.servicelocator.ServiceLocator;

public final class MessageSender {

    private static String identityOf(String peer) {
        return peer;
    }

    /**
     * The key is the lower-cased pin:appId:identity of the current account. buildTripleKey throws
     * NullPointerException if the login pin, app id or identity is empty.
     */
    private static String sessionKeyOf(String identity) {
        return SessionKeys.buildTripleKey(AccountInfo.getPin(), AccountInfo.getAppId(), identity);
    }

    /**
     * Orders the account's pin:appId and the groupId:identity pair lexicographically, so the same
     * two sides always give the same key. Any empty part throws NullPointerException.
     */
    private static String pairKeyOf(String groupId, String identity) {
        return SessionKeys.buildSessionId(AccountInfo.getPin(), AccountInfo.getAppId(), groupId, identity);
    }

    private static void sendMessage(String peerIdentity, String peerUser, int chatType, ChatMessage precomposedMessage, SendCallback callback) {
        // A null message is dropped silently and the callback is never invoked.
        if (precomposedMessage == null) { return; }

        // Without prebuilt info, a peer identity is required to derive the session key, so the
        // send is abandoned instead.
        if (precomposedMessage.info == null && TextUtils.isEmpty(peerIdentity)) {
            return;
        }

        if (precomposedMessage.info == null) {
            MessageInfo info = new MessageInfo();
            info.sessionId = sessionKeyOf(peerIdentity);
            info.msgId = SessionKeys.randomId();
            info.outgoing = true;
            info.from = AccountInfo.getPin();
            info.fromApp = AccountInfo.getAppId();
            info.type = MessageTypeUtil.compose(chatType, 1);
            Contact contact = ServiceLocator.get(ContactService.class).findContact(AccountInfo.getPin(), AccountInfo.getAppId());
            if (contact != null) {
                info.avatar = contact.avatar;
                info.nickname = contact.name;
            }
            info.state = 3;
            // readState follows the AppSettings reminder flag, and the timestamp comes from
            // AppSettings' elapsed time rather than the wall clock.
            if (ServiceLocator.get(AppSettings.class).isReminded()) {
                info.readState = 1;
            } else {
                info.readState = 0;
            }
            info.timestamp = ServiceLocator.get(AppSettings.class).getElapsedTime();
        }
        // chatExtra is created only when absent, so a caller-supplied chatExtra keeps its own
        // sessionId and pin. If info was supplied but the peer identity is empty, sessionKeyOf
        // throws here, because the guard above only covers the case without info.
        if (precomposedMessage.chatExtra == null) {
            precomposedMessage.chatExtra = new ChatExtra();
            precomposedMessage.chatExtra.sessionId = sessionKeyOf(peerIdentity);
            precomposedMessage.chatExtra.pin = peerUser;
        }
        ServiceLocator.get(ChatEventListener.class).dispatch(precomposedMessage, callback);
    }

    private static void sendGroupMessage(String groupIdentity, String senderIdentity, int chatType, ChatMessage precomposedMessage, SendCallback callback) {
        if (precomposedMessage == null) {
            return;
        }
        // Group sends need both the group and the sender identity whenever info must be built;
        // either one empty aborts the send.
        if (precomposedMessage.info == null && (TextUtils.isEmpty(groupIdentity) || TextUtils.isEmpty(senderIdentity))) {
            return;
        }

        if (precomposedMessage.info == null) {
            MessageInfo info = new MessageInfo();
            info.sessionId = pairKeyOf(groupIdentity, senderIdentity);
            info.msgId = SessionKeys.randomId();
            info.outgoing = true;
            info.from = AccountInfo.getPin();
            info.fromApp = AccountInfo.getAppId();
            // to and toApp carry the same group and sender identities that form the session key.
            info.to = groupIdentity;
            info.toApp = senderIdentity;
            info.type = MessageTypeUtil.compose(chatType, 1);
            Contact contact = ServiceLocator.get(ContactService.class).findContact(AccountInfo.getPin(), AccountInfo.getAppId());
            if (contact != null) {
                info.avatar = contact.avatar;
                info.nickname = contact.name;
            }
            info.state = 3;
            if (ServiceLocator.get(AppSettings.class).isReminded()) {
                info.readState = 1;
            } else {
                info.readState = 0;
            }
            info.timestamp = ServiceLocator.get(AppSettings.class).getElapsedTime();
        }
        if (precomposedMessage.chatExtra == null) {
            precomposedMessage.chatExtra = new ChatExtra();
            // Unlike the one-to-one path, no pin is set on the created chatExtra.
            precomposedMessage.chatExtra.sessionId = pairKeyOf(groupIdentity, senderIdentity);
        }
        ServiceLocator.get(ChatEventListener.class).dispatch(precomposedMessage, callback);
    }

    /**
     * 应用层设置通知的数据
     *
     * @param provider 通知数据提供者
     */
    private static void registerProvider(NotificationData provider) {
        // Replaces any provider previously stored in the NotifyRegistry singleton; later
        // getProvider calls return this one.
        NotifyRegistry.getInstance().setProvider(provider);
    }

    private static void registerHandler(String messageType, Class<? extends TemplateChatMessage> templateClass) {
        MessageRegistry.register(messageType, templateClass);
    }
}
