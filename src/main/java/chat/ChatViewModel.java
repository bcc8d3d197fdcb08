/*
 * Holds the UI state of one chat screen as LiveData and turns user actions into calls on chat,
 * config, HTTP, conversation and group APIs obtained from the service locator. startSession must
 * run first: it stores the SessionInfo that card loading, card reload and evaluation read, starts
 * the chat API with a callback, and seeds the title from the contact. The sending methods other
 * than revoke and translate first flush or drop a pending card draft through clearCardIfChanged,
 * and each send hands the chat API a newly created listener. Message list edits go to a
 * MessageListLiveData store, while card pages are kept per request id in a sparse array that
 * loadCardPage and onMessagesResult fill. Card, section, quick-entry and notice responses arrive
 * through static forwarding methods to private handlers, which check the response before
 * publishing anything.
 */
package chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.chatmodel.event.ChatEventListener;
import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.chatmodel.http.HttpRequest2;
import jd.jszt.chatmodel.http.model.AlertInfo;
import jd.jszt.chatmodel.http.model.CardList;
import jd.jszt.chatmodel.http.model.ComponentList;
import jd.jszt.chatmodel.http.model.QuickEntryConfig;
import jd.jszt.chatmodel.http.model.QuickEntryConfig.QuickEntry;
import jd.jszt.chatmodel.http.response.EmojiListResponse;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.bean.record.MessageRecord;
import jd.jszt.chatmodel.api.ChatSenderContract;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.chatmodel.api.ConversationNotifier;
import jd.jszt.chatmodel.session.SessionInfo;
import jd.jszt.chatmodel.data.CardContent.CardContentDetail;
import jd.jszt.contact.model.Contact;
import jd.jszt.contact.service.ContactService;
import jd.jszt.cservice.tool.ToolIcon;
import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.im.widget.evaluate.EvaluateConfig;
import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure.FailureBody;
import jd.jszt.jimui.chat.evaluate.EvaluateLiveData;
import jd.jszt.jimui.chat.operation.ChatMessageItem;
import jd.jszt.jimui.chat.operation.OperationState;
import jd.jszt.jimui.model.TimeDivider;

/**
 * Most LiveData fields are package-private, and the public getters hand them out typed as
 * read-only LiveData.
 */
public class ChatViewModel extends BaseChatViewModel {
    /**
     * Page length that onMessagesResult compares against: a page of exactly 10 items is taken to
     * mean more pages may follow.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Contact type codes that make updateSpecialType turn typingVisible on; they are compared as
     * strings.
     */
    private static final String SPECIAL_TYPE_ONE = "9";
    private static final String SPECIAL_TYPE_TWO = "16";
    /**
     * Minimum gap of 2000 ms between two onEditInput calls made through throttledRefresh.
     */
    private static final long REFRESH_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(2);

    /**
     * Guards startSession so that only the first call takes effect; nothing in this class resets
     * it.
     */
    private boolean sessionStarted = false;
    /**
     * Null until startSession runs; loadCardPage and reloadCard return early while it is null, and
     * sendEvaluation skips the config call.
     */
    SessionInfo currentSession;
    private String currentChatId;
    /**
     * Time of the last throttled refresh; starting at 0 makes the first throttledRefresh call
     * always pass.
     */
    private long lastRefreshTime = 0;

    final MutableLiveData<Pair<Boolean, Boolean>> sendingState = new MutableLiveData<>();
    final MutableLiveData<String> titleText = new MutableLiveData<>();
    private final MutableLiveData<Boolean> typingVisible = new MutableLiveData<>();
    final MutableLiveData<String> subtitleText = new MutableLiveData<>();
    final MutableLiveData<String> statusText = new MutableLiveData<>();
    final MutableLiveData<TitleState> headerState = new MutableLiveData<>();
    final MutableLiveData<EmojiListResponse> groupInfo = new MutableLiveData<>();

    final MutableLiveData<List<ToolItem<ToolItem.Action>>> sections = new MutableLiveData<>();
    /**
     * One card-page LiveData per request id, created on first use by messageLiveData;
     * onMessagesResult ignores ids that have no entry here.
     */
    final LongSparseArray<MutableLiveData<Result<ChatPageState>>> messagesByChat = new LongSparseArray<>();

    final MutableLiveData<List<QuickEntry>> messageItems = new MutableLiveData<>();
    final MutableLiveData<AlertInfo.Notice> noticeData = new MutableLiveData<>();
    final MutableLiveData<CardMessage> draftData = new MutableLiveData<>();
    private final EvaluateLiveData titleHolder = new EvaluateLiveData();
    final MutableLiveData<FailureBody> nodeInfo = new MutableLiveData<>();
    private final ChatMessageItem messageBridge = new ChatMessageItem();

    private final ChatModelListener listener = new ChatViewCallback(this);

    /**
     * Holds the message list; built in the constructor from the context and released in onCleared.
     */
    final MessageListLiveData messageStore;
    private final ChatSenderContract chatApi = ServiceLocator.create(ChatSenderContract.class);
    private final ChatEventListener configApi = ServiceLocator.get(ChatEventListener.class);
    private final HttpRequest2 messageApi = ServiceLocator.get(HttpRequest2.class);
    private final ConversationNotifier contactApi = ServiceLocator.get(ConversationNotifier.class);
    private final ChatService groupApi = ServiceLocator.get(ChatService.class);

    public ChatViewModel(@NonNull Context context) {
        super(context);
        messageStore = new MessageListLiveData(context);
    }

    /**
     * Starts the chat API with the callback listener, then fills title, subtitle and special type
     * from the contact stored under venderId. The title is left as it is when the contact's name
     * is empty, while the subtitle is set even if activeTime is null. The evaluation widget is
     * loaded only when the connection state equals 8.
     */
    @MainThread
    public final void startSession(SessionInfo info) {
        if (sessionStarted) {
            return;
        }
        sessionStarted = true;
        currentSession = info;
        chatApi.start(info, listener);
        Contact contact = ServiceLocator.get(ContactService.class).getContactByKey(info.venderId);
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.name)) {
                titleText.setValue(contact.name);
            }
            subtitleText.setValue(contact.activeTime);
            updateSpecialType(contact.type);
        }
        if (ConnectionConfig.getState() == 8) {
            refreshEvaluate();
        }
    }

    public final LiveData<MessageListResult> getMessages() {
        return messageStore;
    }

    public final LiveData<Pair<Boolean, Boolean>> getSendingState() {
        return sendingState;
    }

    public final LiveData<String> getTitle() {
        return titleText;
    }

    public final LiveData<Boolean> getTypingVisible() {
        return typingVisible;
    }

    public final LiveData<String> getSubtitle() {
        return subtitleText;
    }

    public final LiveData<EmojiListResponse> getGroupInfo() {
        return groupInfo;
    }

    public final LiveData<String> getStatusText() {
        return statusText;
    }

    public final LiveData<TitleState> getHeaderState() {
        return headerState;
    }

    public final LiveData<List<ToolItem<ToolItem.Action>>> getSections() {
        return sections;
    }

    /**
     * Returns the same LiveData for repeated calls with one request id, creating it if needed, so
     * a page observed before loadCardPage still receives its results.
     */
    public final LiveData<Result<ChatPageState>> getCardPage(long requestId) {
        return messageLiveData(requestId);
    }

    private MutableLiveData<Result<ChatPageState>> messageLiveData(long requestId) {
        MutableLiveData<Result<ChatPageState>> liveData = this.messagesByChat.get(requestId);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            messagesByChat.put(requestId, liveData);
        }
        return liveData;
    }

    public final LiveData<List<QuickEntry>> getMessageItems() {
        return messageItems;
    }

    public final LiveData<AlertInfo.Notice> getNotice() {
        return noticeData;
    }

    public final LiveData<CardMessage> getDraft() {
        return draftData;
    }

    public final LiveData<Result<OperationState>> getOperations() {
        return messageBridge;
    }

    public final LiveData<FailureBody> getReceiptState() {
        return nodeInfo;
    }

    @Nullable
    public final EvaluateConfig getEvaluateWidget() {
        return titleHolder.getValue();
    }

    /**
     * Picks the first entry of the current list that is not a TimeDivider, sets the store to
     * loading and hands that message to updateMessage. Returns false only when the store has no
     * value yet.
     */
    public final boolean retryLastMessage() {
        MessageListResult current = messageStore.getValue();
        if (current == null) {
            return false;
        }
        ChatMessage message = null;
        for (ChatMessage msg : current.messages) {
            if (!(msg instanceof TimeDivider)) {
                message = msg;
                break;
            }
        }
        messageStore.setLoading(true);
        chatApi.updateMessage(message);
        return true;
    }

    /**
     * Example: after a pass at 1000 ms, a call at 2500 gives a gap of 1500 and is skipped, while a
     * call at 3001 gives 2001 and passes, becoming the new reference. A gap of exactly 2000 is
     * skipped.
     */
    public final void throttledRefresh() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > REFRESH_INTERVAL_MILLIS) {
            lastRefreshTime = now;
            chatApi.onEditInput();
        }
    }

    /**
     * Any card draft is flushed or dropped before sending; the text is normalized, so blank input
     * is passed on as null.
     */
    public final void sendText(String text) {
        clearCardIfChanged(null);
        chatApi.sendTextMessage(normalizeText(text), new ChatListenerAdapter(this));
    }

    public final void sendRecord(MessageRecord record) {
        clearCardIfChanged(null);
        chatApi.sendImageInfo(record, new MessageAddedListener(this));
    }

    public final void sendPhoto(String path) {
        clearCardIfChanged(null);
        chatApi.sendPhoto(path, new MessageUpdatedListener(this));
    }

    public final void sendImage(String path, boolean original, String targetPath) {
        clearCardIfChanged(null);
        chatApi.sendImage(path, original, targetPath, new MessageRemovedListener(this));
    }

    public final void sendVideoFile(String path) {
        clearCardIfChanged(null);
        chatApi.sendVideoFile(path, new MessageReadListener(this));
    }

    public final void sendVideo(String path, double duration, long length) {
        clearCardIfChanged(null);
        chatApi.sendVideo(path, duration, length, new MessageSentListener(this));
    }

    /**
     * The failed message is removed from the store by its msgId before the chat API resends it.
     */
    public final void resendMessage(ChatMessage message) {
        clearCardIfChanged(null);
        messageStore.deleteMessage(message.info.msgId);
        chatApi.resendFailedMessage(message, new MessageFailedListener(this));
    }

    /**
     * Publishes a sending state of (true, null) before asking the chat API to revoke the message.
     */
    public final void revokeMessage(ChatMessage message) {
        sendingState.setValue(Pair.create(true, null));
        chatApi.revokeMessage(message);
    }

    /**
     * Passes the language's locale code to updateMessageText; the card draft is left untouched.
     */
    public final void translateMessage(ChatMessage message, Language targetLanguage) {
        chatApi.updateMessageText(message, targetLanguage.localeCode);
    }

    /**
     * The store's flag for the message is set first, then the config API is told, and only after
     * that is the card draft handled.
     */
    public final void updateSender(String messageId, String sender, String category) {
        messageStore.updateMessageFlag(messageId, category, true);
        configApi.updateSender(messageId, sender, category);
        clearCardIfChanged(null);
    }

    /**
     * A null selection is ignored. Otherwise a draft for a different card is sent first, then the
     * chosen card goes out as a non-HTML rich message.
     */
    public final void selectCard(@Nullable CardContentDetail content) {
        if (content == null) {
            return;
        }
        clearCardIfChanged(content);
        handleCard(content, false);
    }

    /**
     * isHtml is true when a draft is being flushed and false for a card the user picked.
     */
    private void handleCard(CardContentDetail content, boolean isHtml) {
        chatApi.sendRichMessage(content, isHtml, new MessageRecalledListener(this));
    }

    /**
     * The config API receives the evaluation only while a session exists. The store and group API
     * are updated only for a non-null sessionId, with the final flag set to true, whereas
     * updateGroup makes the same two calls with false.
     */
    public final void sendEvaluation(String sessionId, String text, ArrayList<String> tags, int star) {
        clearCardIfChanged(null);
        if (currentSession != null) {
            configApi.sendGroup(currentSession.venderId, currentSession.appId, text, tags, star);
        }
        if (sessionId != null) {
            messageStore.updateMessageGroup(sessionId, text, tags, star, true);
            groupApi.updateGroup(sessionId, text, tags, star, true);
        }
    }

    public final void updateGroup(String requestId, String receiver, ArrayList<String> allGroups, int loadingMode) {
        if (requestId != null) {
            messageStore.updateMessageGroup(requestId, receiver, allGroups, loadingMode, false);
            groupApi.updateGroup(requestId, receiver, allGroups, loadingMode, false);
        }
    }

    public final void sendAnswer(String text, String id) {
        clearCardIfChanged(null);
        chatApi.sendTaggedMessage(text, id, new MessageTypingListener(this));
    }

    private void onSendDone() {
        clearCardIfChanged(null);
    }

    /**
     * With no draft, nothing happens. A null content, or content whose id and key both differ from
     * the draft, sends the draft's card as HTML before the draft is cleared; when either the id or
     * the key matches, the draft is cleared without sending. Example: with draft contentId 5 and
     * cardKey "a", content id 6 with key "a" only clears, and content id 6 with key "b" sends and
     * then clears.
     */
    private void clearCardIfChanged(@Nullable CardContentDetail content) {
        CardMessage draft = draftData.getValue();
        if (draft == null) {
            return;
        }
        if (content == null || (content.id != draft.contentId && !TextUtils.equals(content.key, draft.cardKey))) {
            handleCard(draft.card != null ? draft.card.detail : null, true);
        }
        clearDraft();
    }

    public final void clearDraft() {
        draftData.setValue(null);
    }

    /**
     * Needs a session; the message is retracted from the store before card info for it is
     * requested with the session key and venderId.
     */
    public final void reloadCard(String msgId, @Nullable String portalType, long portalId, String portalParams) {
        SessionInfo info = this.currentSession;
        if (info == null) {
            return;
        }
        messageStore.retractMessage(msgId);
        messageApi.requestCardInfo(info.sessionKey, msgId, info.venderId, portalType, portalId, portalParams);
    }

    /**
     * Without a session, nothing is published or requested. An earlier successful state keeps its
     * messages and gets loading true. Otherwise a fresh state for this request id and page is
     * published. The request goes out only after the state is set.
     */
    public final void loadCardPage(long requestId, int page) {
        SessionInfo info = currentSession;
        if (info == null) {
            return;
        }
        MutableLiveData<Result<ChatPageState>> liveData = messageLiveData(requestId);
        Result<ChatPageState> prev = liveData.getValue();
        if (prev != null && !prev.isFailure()) {
            liveData.setValue(Result.success(prev.value.withLoading(true)));
        } else {
            liveData.setValue(Result.success(new ChatPageState(requestId, page, true, null, true)));
        }
        messageApi.requestCardList(info.sessionKey, info.venderId, requestId, page);
    }

    public final void hideTyping() {
        messageStore.setTypingVisible(false);
    }

    public final void showTyping() {
        messageStore.setTypingVisible(true);
    }

    public final void endSession() {
        chatApi.loadLatest();
    }

    public final void setChatId(String chatId) {
        this.currentChatId = chatId;
    }

    /**
     * The user string is normalized, so a blank value reaches loadMessages as null.
     */
    public final void closeSession(String user) {
        chatApi.loadMessages(normalizeText(user));
    }

    public final void relogin(String t1, String t2) {
        contactApi.sendReLogin(t1, t2);
    }

    /**
     * The store's copy is updated first, then the group API with the same id and text;
     * updateProgress below follows the same order.
     */
    public final void updateText(String messageId, String text) {
        messageStore.updateMessageSource(messageId, text);
        groupApi.updateText(messageId, text);
    }

    public final void updateProgress(String requestId, String text, int reqType, int accountType) {
        messageStore.updateMessageAttachment(requestId, text, reqType, accountType);
        groupApi.updateProgress(requestId, text, reqType, accountType);
    }

    public final void dropMessage(String messageId) {
        messageStore.clearMessagesFrom(messageId);
    }

    /**
     * Reads venderId from currentSession, so startSession must have run before this is called.
     */
    final void refreshEvaluate() {
        titleHolder.load(currentSession.venderId);
    }

    /**
     * beginSending and endSending pass the same arguments to the operation LiveData and differ
     * only in the final flag, true or false.
     */
    public final void beginSending(String id, String value, String accountType) {
        messageBridge.update(id, value, accountType, true);
    }

    public final void endSending(String id, String value, String accountType) {
        messageBridge.update(id, value, accountType, false);
    }

    /**
     * The store is released before the chat API is refreshed with the id from setChatId, which is
     * normalized, so an unset or blank id is passed as null.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        messageStore.release();
        chatApi.refreshConversation(normalizeText(currentChatId));
    }

    /**
     * Returns null for null or whitespace-only text; otherwise removes trailing newline characters
     * only. Example: "hi\n\n" becomes "hi", "  \n" becomes null, and "hi \n" becomes "hi " because
     * the space stays.
     */
    private static String normalizeText(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        while (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Builds one tool item per component when the body code is 1. An item whose id does not parse
     * as a long, or whose header construction throws, is skipped silently. Each built item gets a
     * SendListAction holding the whole header list plus its own index. An unmodifiable list is
     * always published, and it is empty when the response is missing or carries another code.
     */
    private void onSectionsLoaded(ComponentList args) {
        List<ToolItem<ToolItem.Action>> result = new ArrayList<>();
        ComponentList.Body body = args != null ? args.body : null;
        if (body != null && body.code == 1 && body.items != null) {
            List<CardListHeader> headers = new ArrayList<>();
            for (ComponentList.Item item : body.items) {
                try {
                    headers.add(new CardListHeader(item.name, item.iconUrl, Long.parseLong(item.id), item.link));
                } catch (Exception ignored) {
                }
            }
            if (!headers.isEmpty()) {
                for (int i = 0, n = headers.size(); i < n; i++) {
                    result.add(buildSection(headers, i));
                }
            }
        }
        sections.setValue(Collections.unmodifiableList(result));
    }

    /**
     * The icon is built from the header's title, and the displayed title comes from its key.
     */
    private static ToolItem<ToolItem.Action> buildSection(List<CardListHeader> headers, int selectedIndex) {
        CardListHeader header = headers.get(selectedIndex);
        return ToolItem.builder().icon(ToolIcon.from(header.title)).title(header.key).action(new SendListAction(headers, selectedIndex)).build();
    }

    private void onMessagesResult(long mainLoop, CardList args) {
        // Responses for request ids never registered through messageLiveData are dropped.
        MutableLiveData<Result<ChatPageState>> liveData = messagesByChat.get(mainLoop);
        if (liveData == null) {
            return;
        }
        CardList.Body body = args != null ? args.body : null;
        CardList.Data items = body != null ? body.data : null;
        // Code other than 1, missing data, a mismatching request id or a page index of 0 or less
        // count as failure. An existing successful state with messages is kept and marked loading
        // false. Otherwise a failure is published.
        if (body == null || body.code != 1 || items == null || items.requestId != mainLoop || items.pageIndex <= 0) {
            Result<ChatPageState> current = liveData.getValue();
            if (current == null || current.isFailure() || current.value.messages == null) {
                liveData.setValue(Result.failure(new Exception("Unknown")));
            } else {
                liveData.setValue(Result.success(current.value.withLoading(false)));
            }
            return;
        }
        int serverLoop = items.pageIndex;
        // Copies the server list into a new ArrayList, or starts with an empty one when the list
        // is null.
        List messages = items.messages != null ? new ArrayList(items.messages) : new ArrayList();
        // True only for a full page: 10 messages give true and 7 give false, so a last page of
        // exactly 10 still reports more.
        boolean hasMore = messages.size() == PAGE_SIZE;
        if (serverLoop != 1) {
            Result<ChatPageState> current = liveData.getValue();
            if (current != null && !current.isFailure() && current.value.messages != null) {
                List combined = messages;
                combined.addAll(0, current.value.messages);
                liveData.setValue(Result.success(new ChatPageState(mainLoop, serverLoop, false, combined, hasMore)));
            }
        }
        liveData.setValue(Result.success(new ChatPageState(mainLoop, serverLoop, false, messages, hasMore)));
    }

    /**
     * Quick entries are published only for code 1 with a non-empty list; otherwise the previous
     * value stays.
     */
    private void onItemsLoaded(QuickEntryConfig args) {
        QuickEntryConfig.Body body = args != null ? args.body : null;
        QuickEntryConfig.Data items = body != null ? body.data : null;
        if (body == null || body.code != 1 || items == null) {
            return;
        }
        List<QuickEntry> quickEntries = items.entries;
        if (quickEntries != null && !quickEntries.isEmpty()) {
            messageItems.setValue(quickEntries);
        }
    }

    /**
     * A notice is published only when the response is marked successful and its content is not
     * empty; otherwise the previous notice is kept.
     */
    private void onNoticeResult(AlertInfo args) {
        if (args == null || !args.success) {
            return;
        }
        AlertInfo.Notice notice = args.notice;
        if (TextUtils.isEmpty(notice.content)) {
            return;
        }
        noticeData.setValue(notice);
    }

    /**
     * Once typingVisible is true, this method leaves it alone; it sets the value to true only for
     * types "9" or "16" and never sets it to false. Example: type "16" turns it on, and a later
     * type "1" leaves it true.
     */
    final void updateSpecialType(String receiver) {
        if (Boolean.TRUE.equals(typingVisible.getValue())) {
            return;
        }
        if (TextUtils.equals(receiver, SPECIAL_TYPE_ONE) || TextUtils.equals(receiver, SPECIAL_TYPE_TWO)) {
            typingVisible.setValue(Boolean.TRUE);
        }
    }

    // Entry points used by the callback classes of this package
    static void access$3400(ChatViewModel viewModel, long requestId, CardList args) {
        viewModel.onMessagesResult(requestId, args);
    }

    static void access$3500(ChatViewModel viewModel, ComponentList args) {
        viewModel.onSectionsLoaded(args);
    }

    static void access$3600(ChatViewModel viewModel, QuickEntryConfig args) {
        viewModel.onItemsLoaded(args);
    }

    static void access$3700(ChatViewModel viewModel, AlertInfo args) {
        viewModel.onNoticeResult(args);
    }
}
