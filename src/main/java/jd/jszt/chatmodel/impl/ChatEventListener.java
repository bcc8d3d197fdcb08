/*
 * Relays events from the chat layer to the ChatSender that owns it. Each method reads the owner's
 * chatCallback, chatManager, session or handler at the moment the event arrives. When that field
 * is null, the work is skipped, so events that arrive after the owner's release methods have
 * cleared the fields are dropped. Four progress and status events forward only when their key
 * matches owner.session.sessionKey; the others carry no session check. Most events go to a
 * ChatModelListener method under a different name, a few go to chatManager, and onWaiterUpdated
 * writes into the shared session that ChatSender.onEditInput reads.
 */
package jd.jszt.chatmodel.impl;

import android.text.TextUtils;

import java.util.ArrayList;

import jd.jszt.chatmodel.api.EventCallback;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.http.model.AlertInfo;
import jd.jszt.chatmodel.http.model.CardInfo;
import jd.jszt.chatmodel.http.model.CardList;
import jd.jszt.chatmodel.http.model.ComponentList;
import jd.jszt.chatmodel.http.model.QuickEntryConfig;
import jd.jszt.chatmodel.http.response.EmojiListResponse;
import jd.jszt.common.log.Logger;
import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;

/**
 * ChatSender creates one instance bound to itself in a field initializer and hands it to
 * chatManager.attach in start.
 */
final class ChatEventListener implements EventCallback {
    /**
     * Read on every event rather than copied, so the owner's later changes (start, the release
     * methods) are seen by later events.
     */
    final ChatSender owner;

    ChatEventListener(ChatSender owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady(){
        // The session is started only when ConnectionConfig reports state 8 and a manager exists;
        // onReconnected is sent whether or not that happened.
        if (ConnectionConfig.getState() == 8 && owner.chatManager != null) {
            owner.chatManager.startSession();
        }
        if (owner.chatCallback != null) {
            owner.chatCallback.onReconnected();
        }
    }

    @Override
    public final void onMessageStatus(String oriSessionKey, String msgId) {
        // TextUtils.equals treats two nulls as equal, so a null key matches a session whose
        // sessionKey is null; any other mismatch drops the status. The fixed 2 is passed to
        // onMessageTransfer as is.
        if (owner.session != null && TextUtils.equals(oriSessionKey, owner.session.sessionKey)) {
            if (owner.chatCallback != null) {
                owner.chatCallback.onMessageTransfer(msgId, 2);
            }
        }
    }

    @Override
    public final void onDownloadProgress(String key, String msgId, int progress, int size) {
        // Progress for other sessions is dropped; progress and size reach onMessageState
        // unchanged.
        if (owner.session != null && TextUtils.equals(key, owner.session.sessionKey) && owner.chatCallback != null) {
            owner.chatCallback.onMessageState(msgId, progress, size);
        }
    }

    @Override
    public final void onUploadProgress(String key, String msgId, long progress, int size) {
        // Same session filter as download progress; the long progress is forwarded without
        // narrowing.
        if (owner.session != null && TextUtils.equals(key, owner.session.sessionKey) && owner.chatCallback != null) {
            owner.chatCallback.onMessageProgress(msgId, progress, size);
        }
    }

    @Override
    public final void onConversationChanged(String action, String sessionKey, String parentKey, boolean isCurrent) {
        if (owner.chatCallback != null) {
            owner.chatCallback.onReadState(action, sessionKey, parentKey, isCurrent);
        }
    }

    @Override
    public final void onMessageSaved(String action, String theSession, String messageId, String originalId, String parentKey, String grandKey, ChatMessage message) {
        if (owner.chatCallback != null) {
            owner.chatCallback.onRawMessage(action, theSession, messageId, originalId, parentKey, grandKey, message);
        }
    }

    @Override
    public final void onFileProgress(String sessionKey, String sender, String msgId, int progress, int total) {
        if (owner.chatCallback != null) {
            owner.chatCallback.onUploadState(sessionKey, sender, msgId, progress, total);
        }
    }

    @Override
    public final void onStatusChanged(String newKey, String oldKey, int status) {
        if (owner.chatCallback != null) {
            owner.chatCallback.onTxtTranslateState(newKey, oldKey, status);
        }
    }

    @Override
    public final void onError(int type, String msgId, long tips) {
        // Removes every pending message whose what is the hash of "revoke_message", the code
        // ChatSender.revokeMessage posts with, so a timed revoke queued before the error never
        // reaches the handler; this happens before the listener hears of the error.
        if (owner.handler != null) {
            owner.handler.removeMessages("revoke_message".hashCode());
        }
        if (owner.chatCallback != null) {
            owner.chatCallback.onConnectResult(type, msgId, tips);
        }
    }

    @Override
    public final void onTimedEvent(long flag, CardList args) {
        if (owner.chatCallback != null) {
            owner.chatCallback.onCardData(flag, args);
        }
    }

    @Override
    public final void onKeyedEvent(String barcode, CardInfo args) {
        // Routed to chatManager, not the listener.
        if (owner.chatManager != null) {
            owner.chatManager.onMessageUpdate(barcode, args);
        }
    }

    @Override
    public final void onChatNotice(ComponentList args) {
        if (owner.chatCallback != null) {
            owner.chatCallback.onOrderData(args);
        }
    }

    @Override
    public final void onChatUpdate(QuickEntryConfig args) {
        if (owner.chatCallback != null) {
            owner.chatCallback.onProductData(args);
        }
    }

    @Override
    public final void onChatAlert(AlertInfo args) {
        if (owner.chatCallback != null) {
            owner.chatCallback.onShopData(args);
        }
    }

    @Override
    public final void onTextChanged(String sessionKey, String sender) {
        if (owner.chatCallback != null) {
            owner.chatCallback.onTitleInfo(sessionKey, sender);
        }
    }

    @Override
    public final void onBatchReceived(ArrayList<String> keys) {
        if (owner.chatManager != null) {
            // Only chatManager sees these keys; nothing reaches the listener.
            owner.chatManager.acknowledge(keys);
        }
    }

    @Override
    public final void onChatSignal(EmojiListResponse args) {
        if (owner.chatCallback != null) {
            owner.chatCallback.onStatusData(args);
        }
    }

    @Override
    public final void onListLoaded() {
        if (owner.chatCallback != null) {
            owner.chatCallback.onNoop();
        }
    }

    @Override
    public final void onMessageListStatus(String sessionKey, ArrayList<String> msgList) {
        // Same session filter as onMessageStatus; the fixed 2 goes to onMessageIds for the whole
        // list.
        if (owner.session != null && TextUtils.equals(sessionKey, owner.session.sessionKey)) {
            if (owner.chatCallback != null) {
                owner.chatCallback.onMessageIds(msgList, 2);
            }
        }
    }

    @Override
    public final void onFailure(TcpDownFailure.FailureBody failureBody) {
        if (owner.chatCallback != null) {
            owner.chatCallback.onNodeInfo(failureBody);
        }
    }

    @Override
    public final void onMessageRevoked(ChatMessage message) {
        // chatManager handles the message first, then the listener gets it through onMessageSent;
        // with no manager only the listener step runs.
        if (owner.chatManager != null){
            owner.chatManager.resendIfNeeded(message);
        }
        if (owner.chatCallback != null){
            owner.chatCallback.onMessageSent(message);
        }
    }

    @Override
    public final void onWaiterUpdated(String waiter, String appId) {
        // Written into the shared session object, which ChatSender.onEditInput reads: a non-empty
        // waiter sends later typing events to the waiter instead of targetPin. With no session the
        // update is lost.
        if (null != owner.session) {
            owner.session.waiter = waiter;
            owner.session.appId = appId;
            Logger.log("TTKK", " onUpdateWaiter   waiter = " + waiter + " appId = " + appId);
        }
    }
}
