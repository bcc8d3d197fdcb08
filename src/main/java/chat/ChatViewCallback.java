/*
 * Receives chat model events and turns each one into an update on the owning ChatViewModel.
 * Session and header details go to its LiveData fields, message events go to its messageStore, and
 * card, order, product and shop payloads are handed to the view model's access$ methods.
 * Read-state and translation events are applied only when the view model's currentSession key
 * matches a value from the event. Every method writes to state the view model owns, and the only
 * field here is the reference to that view model.
 */
package chat;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.data.CardContent;
import jd.jszt.chatmodel.http.model.CardList;
import jd.jszt.chatmodel.http.model.CardInfo;
import jd.jszt.chatmodel.http.model.ComponentList;
import jd.jszt.chatmodel.http.model.QuickEntryConfig;
import jd.jszt.chatmodel.http.model.AlertInfo;
import jd.jszt.chatmodel.http.response.EmojiListResponse;
import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;

final class ChatViewCallback implements ChatModelListener {
    final ChatViewModel viewModel;

    ChatViewCallback(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onSessionInfo(String avatar, String name, String title, String specialType, String description) {
        // Sender details reach the store first. A null or empty title falls back to the chatting
        // title string, while the description is set even when it is null.
        this.viewModel.messageStore.updateSenderInfo(avatar, name, title);
        this.viewModel.updateSpecialType(specialType);
        if (!TextUtils.isEmpty(title)) {
            this.viewModel.titleText.setValue(title);
        } else {
            this.viewModel.titleText.setValue(this.viewModel.getAppContext().getString(R.string.jim_ui_activity_chatting_title));
        }
        this.viewModel.subtitleText.setValue(description);
    }

    @Override
    public final void onMessagesLoaded(ArrayList<ChatMessage> messages) {
        // A null or empty batch leaves the current list untouched instead of clearing it.
        if (messages != null && !messages.isEmpty()) {
            this.viewModel.messageStore.replaceMessages(messages, true);
        }
    }

    @Override
    public final void onPortalMessage(ChatMessage message) {
        // Only card messages become the draft; a message of any other type is ignored.
        if (message instanceof CardMessage) {
            this.viewModel.draftData.setValue((CardMessage) message);
        }
    }

    @Override
    public final void onHistoryLoaded(boolean hasMore, List<ChatMessage> messages) {
        // Loading is cleared and the more-flag is set before the empty check, so both happen even
        // when no history arrives; an empty batch hides the typing indicator instead of replacing
        // messages.
        this.viewModel.messageStore.setLoading(false);
        this.viewModel.messageStore.setCanLoadMore(hasMore);
        if (messages == null || messages.isEmpty()) {
            this.viewModel.messageStore.setTypingVisible(false);
        } else {
            this.viewModel.messageStore.replaceMessages(messages, false);
        }
    }

    @Override
    public final void onMessageSent(ChatMessage message) {
        if (message != null) {
            this.viewModel.messageStore.updateMessage(message);
        }
    }

    @Override
    public final void onMessageProgress(String msgId, long mid, int readState) {
        this.viewModel.messageStore.updateMessageTime(msgId, mid, readState);
    }

    @Override
    public final void onMessageState(String msgId, int msgState, int transferState) {
        this.viewModel.messageStore.updateMessageStatus(msgId, msgState, transferState);
    }

    @Override
    public final void onMessageTransfer(String msgId, int transferState) {
        this.viewModel.messageStore.updateMessageProgress(msgId, transferState);
    }

    @Override
    public final void onMessageIds(ArrayList<String> msgIds, int state) {
        this.viewModel.messageStore.updateMessagesProgress(msgIds, state);
    }

    @Override
    public final void onReadState(String sessionId, String msgId, String fromId, boolean isRead) {
        // Events for any other session, or events that arrive with no current session, are
        // dropped.
        if (this.viewModel.currentSession != null && TextUtils.equals(this.viewModel.currentSession.sessionKey, sessionId)) {
            this.viewModel.messageStore.updateMessageFlag(msgId, fromId, isRead);
        }
    }

    @Override
    public final void onUploadState(String msgId, String sessionId, String uploadId, int uploadProgress, int errorCode) {
        this.viewModel.messageStore.updateMessageContent(msgId, sessionId, uploadId, uploadProgress, errorCode);
    }

    @Override
    public final void onTxtTranslateState(String msgId, String translatedText, int errorCode) {
        // The current session's key is compared with msgId here, and the update is skipped when
        // they differ or when no session is open.
        if (this.viewModel.currentSession != null && TextUtils.equals(this.viewModel.currentSession.sessionKey, msgId)) {
            this.viewModel.messageStore.updateMessageExtra(translatedText, errorCode);
        }
    }

    @Override
    public final void onMessageExtra(String msgId, String lat, String lon, String locationText) {
        this.viewModel.messageStore.updateMessageInfo(msgId, lat, lon, locationText);
    }

    @Override
    public final void onTitle(String title) {
        this.viewModel.statusText.setValue(title);
    }

    @Override
    public final void onConnectResult(int code, String msgId, long mid) {
        // The first pair value is always false and the second is true only for code 1. For
        // example, code 1 gives (false, true) and marks msgId sent with mid, while code 0 gives
        // (false, false) and marks nothing.
        this.viewModel.sendingState.setValue(Pair.create(false, 1 == code));
        if (1 == code) {
            this.viewModel.messageStore.markMessageSent(msgId, mid);
        }
    }

    @Override
    public final void onReconnected() {
        this.viewModel.refreshEvaluate();
        // After a reconnect the header is reset to an empty state whose hasValue is false.
        this.viewModel.headerState.setValue(TitleState.empty());
    }

    @Override
    public final void onCardData(long messageId, CardList cardData) {
        ChatViewModel.access$3400(this.viewModel, messageId, cardData);
    }

    @Override
    public final void onGroupInfo(String id, CardInfo groupInfo) {
        // Any missing link in this chain, or a code other than 1, clears the location with null;
        // otherwise only the first detail item is used.
        if (groupInfo == null || groupInfo.body == null || 1 != groupInfo.body.code ||
            groupInfo.body.detail == null || groupInfo.body.detail.items == null ||
            groupInfo.body.detail.items.isEmpty()) {
            this.viewModel.messageStore.updateMessageLocation(id, (CardContent.CardContentDetail) null);
        } else {
            this.viewModel.messageStore.updateMessageLocation(id, groupInfo.body.detail.items.get(0));
        }
    }

    @Override
    public final void onOrderData(ComponentList orderData) {
        ChatViewModel.access$3500(this.viewModel, orderData);
    }

    @Override
    public final void onProductData(QuickEntryConfig productData) {
        ChatViewModel.access$3600(this.viewModel, productData);
    }

    @Override
    public final void onShopData(AlertInfo shopData) {
        ChatViewModel.access$3700(this.viewModel, shopData);
    }

    @Override
    public final void onTitleInfo(String title, String subtitle) {
        // Unlike the reset in onReconnected, this sets hasValue to true even when title and
        // subtitle are null.
        this.viewModel.headerState.setValue(TitleState.of(title, subtitle));
    }

    @Override
    public final void onStatusData(EmojiListResponse statusData) {
        this.viewModel.groupInfo.setValue(statusData);
    }

    @Override
    public final void onHistoryEnd() {
        // With no current session, markRead receives null.
        this.viewModel.messageStore.markRead(this.viewModel.currentSession != null ? this.viewModel.currentSession.sessionKey : null);
    }

    @Override
    public final void onNodeInfo(TcpDownFailure.FailureBody nodeInfo) {
        this.viewModel.nodeInfo.setValue(nodeInfo);
    }

    /**
     * Raw-message and no-op events are received but change nothing.
     */
    @Override
    public final void onRawMessage(String part1, String part2, String part3, String part4, String msgId1, String msgId2, ChatMessage message) {
    }

    @Override
    public final void onNoop() {
    }
}
