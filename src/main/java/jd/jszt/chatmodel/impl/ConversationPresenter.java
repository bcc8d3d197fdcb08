/*
 * Drives one chat conversation between local storage, remote services and a view. attach stores
 * the session, view and event callback, and most other methods read that session, so attach must
 * come first; buildHelloInfo sets the extra that startSession later sends with the hello event and
 * outgoing messages. loadLocalMessages and loadHistory turn stored records into UI beans and find
 * the first seq gap. When local data has a gap or runs out, loadHistory pulls from the server
 * under a returned key, and the handler carries the timeouts. The msgId list pendingIds is shared
 * by loading, reportRead and acknowledge, and release detaches listeners and clears state.
 */
package jd.jszt.chatmodel.impl;

import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.api.ChatFilter;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.chatmodel.api.ConversationPresenterContract;
import jd.jszt.chatmodel.api.ConversationNotifier;
import jd.jszt.chatmodel.api.EventCallback;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.bean.MessageInfo;
import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.event.ChatEventListener;
import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.chatmodel.dbconvert.DbToUiBeanConverter;
import jd.jszt.chatmodel.data.CardContent;
import jd.jszt.chatmodel.bean.ChatExtra;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.session.SessionInfo;
import jd.jszt.chatmodel.dao.ChatMsgDao;

import jd.jszt.chatmodel.http.HttpRequest2;
import jd.jszt.chatmodel.http.model.CardInfo;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.session.dao.SessionDao;
import jd.jszt.contact.model.Contact;
import jd.jszt.contact.model.ContactParams;
import jd.jszt.contact.service.ContactService;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcore.core.config.NetworkConfig;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimtraffic.updownload.transfer.TransferManager;
import jd.jszt.jimtraffic.updownload.database.model.DownloadRecord;
import jd.jszt.recent.api.ConversationService;
import jd.jszt.net.NetworkUtils;

public class ConversationPresenter implements ConversationPresenterContract {
    /**
     * Set only by buildHelloInfo. It becomes chatExtra on every outgoing text and prompt message
     * and is the payload of the "hello" event, so it is null there if buildHelloInfo was not
     * called.
     */
    private ChatExtra helloInfo;
    /**
     * The newer record of the first seq gap found by the last loadLocalMessages, or null.
     * pullGapInfo pulls from its seq when the session starts.
     */
    private jd.jszt.chatmodel.database.bean.ChatMessage gapMessage;
    /**
     * Lets startSession run once per instance. release does not reset it.
     */
    volatile boolean started = false;
    /**
     * UI beans of main type 1010 from the last loadLocalMessages. startSession passes them to
     * sendMessages.
     */
    private ArrayList<ChatMessage> pendingMessages = new ArrayList<>();
    /**
     * msgIds of loaded messages whose readState is 1. Each load clears it first. reportRead sends
     * it, and acknowledge removes confirmed ids and reports the rest.
     */
    ArrayList<String> pendingIds = new ArrayList<>();

    // 分页加载的中间状态
    final class HistoryPage {
        /**
         * Raw page from ChatMsgDao, newest first, may be null or empty.
         */
        public List<jd.jszt.chatmodel.database.bean.ChatMessage> records;
        public jd.jszt.chatmodel.database.bean.ChatMessage gap= null;
        /**
         * Stays null when the page has no records, so onHistoryLoaded can receive null.
         */
        ArrayList<ChatMessage> messages = null;
        /**
         * Last record whose timestamp strictly dropped; the gap scan compares against it.
         */
        jd.jszt.chatmodel.database.bean.ChatMessage latest = null;

        /**
         * Private, so pages are only built inside this presenter.
         */
        private HistoryPage() {
        }
    }

    /**
     * Added to ContactService by fetchVendorInfo and removed in release, so vendor updates reach
     * this presenter only between those calls.
     */
    private final Observer<ContactParams> vendorObserver = new VenderInfoObserver(this);
    // 处理拉取消息和商家信息的超时
    Handler handler = new PullHandler(this);

    /**
     * May be null; each callback site checks before use.
     */
    ChatModelListener view;
    /**
     * Set by attach and nulled by release. buildHelloInfo, createBaseMessage and loadHistory read
     * it without a null check.
     */
    SessionInfo conversationInfo;
    private EventCallback sessionListener;
    /**
     * The prompt card created by createPromptMessage, kept so onMessageUpdate can match its card
     * update by msgId.
     */
    private CardMessage sendingMessage = null;

    /**
     * Clearing sendingMessage means a late card update for a previous prompt falls through to
     * onGroupInfo instead of onPortalMessage.
     */
    @Override
    public final void attach(SessionInfo info, ChatModelListener l, EventCallback listener) {
        this.conversationInfo = info;
        this.view = l;
        sendingMessage = null;
        this.sessionListener = listener;
    }

    /**
     * Copies five session fields into a new extra each call, replacing any earlier one.
     */
    @Override
    public final ChatExtra buildHelloInfo() {
        helloInfo = new ChatExtra();
        helloInfo.contactKey = conversationInfo.venderId;
        helloInfo.pin = conversationInfo.targetPin;
        helloInfo.source = conversationInfo.entrance;
        helloInfo.sessionId = conversationInfo.sessionKey;
        helloInfo.promptData = conversationInfo.customParam;
        return helloInfo;
    }


    /**
     * release removes sessionListener under the stored sessionKey, so the key given here should
     * match it for the listener to be removed.
     */
    @Override
    public final void openSession(String sessionKey) {
        ChatFilter filter = ServiceLocator.get(ChatFilter.class);
        if (filter != null) {
            filter.addListener(sessionKey, sessionListener);
        }
    }

    /**
     * Delivers the first local page to onMessagesLoaded, or null when there are no records.
     * pendingMessages and pendingIds are cleared first, so they reflect only this load.
     */
    @Override
    public final void loadLocalMessages() {
        jd.jszt.chatmodel.database.bean.ChatMessage latest = null;
        List<jd.jszt.chatmodel.database.bean.ChatMessage> chatMessages = ChatMsgDao.firstLoadLocalMsg(conversationInfo.sessionKey);
        pendingMessages.clear();
        pendingIds.clear();
        jd.jszt.chatmodel.database.bean.ChatMessage gap = null;
        ArrayList<ChatMessage> messages = null;
        if ((chatMessages != null) && (!chatMessages.isEmpty())) {
            messages = new ArrayList<>();
            for (jd.jszt.chatmodel.database.bean.ChatMessage record : chatMessages) {
                // Records arrive newest first. latest only moves when the timestamp strictly
                // drops, so records with equal or later timestamps are not compared for gaps. A
                // gap is a seq jump of more than 1 between neighbours, for example latest.mid 10
                // then record.mid 7. In that case the newer record (seq 10) becomes the gap. Seq
                // values of 0 or below are ignored, and only the first gap is kept.
                if (latest != null) {
                    if (latest.timestamp > record.timestamp) {
                        if ((record.mid > 0) && (latest.mid > 0) && ((latest.mid - record.mid) > 1) && (gap == null)) {
                            gap = latest;
                        }
                        latest = record;
                    }
                } else {
                    latest = record;
                }
                // A record that converts to null still moves latest and can mark a gap, but it is
                // left out of the list and of both pending lists.
                ChatMessage uiBean = DbToUiBeanConverter.toUiBean(record);
                if (uiBean != null) {
                    // Only main type 1010 is kept for resubmission in startSession.
                    if (1010 == MessageTypeUtil.getMainType(uiBean.info.type)) {
                        pendingMessages.add(uiBean);
                    }
                    //图片类
                    loadImageInfo(uiBean);

                    // Every converted bean is listed, whatever its type.
                    messages.add(uiBean);
                    // Only readState 1 is queued for the batch read report.
                    if (uiBean.info.readState == 1) {
                        pendingIds.add(uiBean.info.msgId);
                    }
                }
            }
        }
        if (view != null) {
            view.onMessagesLoaded(messages);
        }


        //消息列表循环结束，再判断是否有gap消息
        gapMessage = gap;
    }

    /**
     * Only FileContent beans change: the "image" transfer record for the msgId, if there is one,
     * supplies localPath. Other beans and missing records are left as they are.
     */
    private static void loadImageInfo(ChatMessage message) {
        if (message instanceof FileContent) {
            FileContent fileContent = (FileContent) message;
            //图片下载信息
            DownloadRecord imageInfo = TransferManager.getInstance().findRecord("image", message.info.msgId);
            if (imageInfo != null) {
                fileContent.localPath = imageInfo.getLocalPath();
            }
        }
    }

    /**
     * Returns without doing anything when the executor, session or view is missing. Otherwise
     * ConversationReadTask runs on the executor with this presenter.
     */
    @Override
    public final void loadInBackground(ExecutorService executor) {
        if ((executor == null) || (conversationInfo == null) || (view == null)) {
            return;
        }
        executor.execute(new ConversationReadTask(this));
    }

    /**
     * Order of steps: vendor info, card resubmission, hello event, active flag, read seq, gap
     * pull, three HttpRequest2 requests, then the optional prompt card and initial text.
     */
    @Override
    public final void startSession() {
        // started is set before the session check, so a call made while conversationInfo is null
        // still uses up the single start.
        if (started) {
            return;
        }
        started = true;
        // The rest of the method uses this local copy, so a release that nulls the field mid-run
        // does not affect it.
        SessionInfo conversationInfo = this.conversationInfo;
        if (conversationInfo == null) return;

        fetchVendorInfo(conversationInfo);
        if (!pendingMessages.isEmpty()) {
            sendMessages(pendingMessages);
        }
        ChatEventListener eventListener = ServiceLocator.get(ChatEventListener.class);
        if (eventListener != null) {
            eventListener.onEvent("hello", helloInfo);
        }
        ChatService chatService = ServiceLocator.get(ChatService.class);
        if (chatService != null) {
            chatService.setActive(conversationInfo.sessionKey, true);
        }
        // The seq of the newest local record is passed to updateReadSeq. With no local record, the
        // read seq is not touched.
        jd.jszt.chatmodel.database.bean.ChatMessage lastRecord = ChatMsgDao.getLastMsg(conversationInfo.sessionKey);
        if (lastRecord != null) {
            ConversationService conversationService = ServiceLocator.get(ConversationService.class);
            if (conversationService != null) {
                conversationService.updateReadSeq(lastRecord.sessionId, lastRecord.mid);
            }
        }
        // Pulls only if loadLocalMessages found a gap before this call.
        pullGapInfo(conversationInfo, chatService);
        markRead(conversationInfo.sessionKey, conversationInfo.venderId);
        markDelivered(conversationInfo.sessionKey, conversationInfo.venderId);
        markSent(conversationInfo.sessionKey, conversationInfo.venderId);
        // A prompt card is created only when customParam is non-empty.
        if (!TextUtils.isEmpty(conversationInfo.customParam)) {
            createPromptMessage(conversationInfo);
        }
        // Built like sendTextMessage, except that a missing ChatEventListener is tolerated here.
        // The view still gets onMessageSent even when nothing was dispatched.
        if (!TextUtils.isEmpty(conversationInfo.initialText)) {
            String message = conversationInfo.initialText;

            ContentMessage outbound = new ContentMessage();
            outbound.info = createBaseMessage();
            outbound.chatExtra = helloInfo;
            outbound.extInfo = conversationInfo.extInfo;
            outbound.content = message;
            if (eventListener != null) {
                eventListener.dispatch(outbound, null);
            }
            if (view != null) {
                view.onMessageSent(outbound);
            }
        }
    }

    /**
     * Dispatches text through ChatEventListener, looked up without a null check, then shows it as
     * sent.
     */
    private void sendTextMessage(String message) {
        ContentMessage outbound = new ContentMessage();
        outbound.info = createBaseMessage();
        outbound.chatExtra = helloInfo;
        outbound.extInfo = conversationInfo.extInfo;
        outbound.content = message;
        ServiceLocator.get(ChatEventListener.class).dispatch(outbound, null);
        if (view != null) {
            view.onMessageSent(outbound);
        }
    }

    /**
     * Builds an outgoing message: fresh random msgId, sender pin and app, type compose(1,1), state
     * 3. Avatar and nickname come from the account's own contact when ContactService finds it.
     * readState is 1 only when AppSettings exists and reports isReminded.
     */
    private MessageInfo createBaseMessage() {
        MessageInfo info = new MessageInfo();
        info.sessionId = conversationInfo.sessionKey;
        info.msgId = SessionKeys.randomId();
        info.outgoing = true;
        info.from = AccountInfo.getPin();
        info.fromApp = AccountInfo.getAppId();
        info.type = MessageTypeUtil.compose(1, 1);
        ContactService contactService = ServiceLocator.get(ContactService.class);
        Contact contact = null;
        if (contactService != null) {
            contact = contactService.findContact(AccountInfo.getPin(), AccountInfo.getAppId());
        }
        if (contact != null) {
            info.avatar = contact.avatar;
            info.nickname = contact.name;
        }
        info.state = 3;
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        boolean reminded = appSettings != null ? appSettings.isReminded() : false;
        if (reminded) {
            info.readState = 1;
        } else {
            info.readState = 0;
        }
        long ts = System.currentTimeMillis();
        // The wall clock is used only when AppSettings is missing. Otherwise the timestamp is
        // AppSettings' elapsed time.
        info.timestamp = appSettings != null ? appSettings.getElapsedTime() : ts;
        return info;
    }

    /**
     * A mid equal to the pending prompt card's msgId fills that card. Any other mid is forwarded
     * to onGroupInfo with the same args.
     */
    @Override
    public final void onMessageUpdate(String mid, CardInfo args) {
        if (view == null) {
            return;
        }

        CardMessage message = sendingMessage;
        if ((message != null) && (TextUtils.equals(mid, message.info.msgId))) {
            // A matching update without items is dropped, and onGroupInfo is not called either.
            if (args == null || args.body == null || args.body.detail == null || args.body.detail.items == null || args.body.detail.items.isEmpty()) {
                return;
            }

            // Only the first item is used. A null item leaves the card unchanged and still
            // returns.
            CardContent.CardContentDetail detail = args.body.detail.items.get(0);

            if (detail != null) {
                message.info.cardFlag = 1;

                message.contentId = detail.contentId;
                message.card = new CardContent();
                message.card.detail = detail;
                view.onPortalMessage(message);
            }
            return;
        }

        view.onGroupInfo(mid, args);
    }

    /**
     *
     * @param message 当前消息，如果message==null则为加载第一页，否则为加载后面的
     */
    @Override
    public final void loadHistory(ChatMessage message) {
        // Cleared before loading, so a later reportRead sends only this page's ids.
        pendingIds.clear();

        HistoryPage page = new HistoryPage();
        // With message null this reads the first page. Otherwise the page is keyed by that
        // message's sessionId, seq and timestamp.
        page.records = (message == null ? ChatMsgDao.firstLoadLocalMsg(conversationInfo.sessionKey) : ChatMsgDao.loadMoreLocalMsg(message.info.sessionId, message.info.mid, message.info.timestamp));
        if ((page.records != null) && (!page.records.isEmpty())) {
            page.messages = new ArrayList<>();
            for (jd.jszt.chatmodel.database.bean.ChatMessage record : page.records) {
                if (page.latest != null) {
                    if (page.latest.timestamp > record.timestamp) {
                        if ((record.mid > 0) && (page.latest.mid > 0) && ((page.latest.mid - record.mid) > 1) && (page.gap == null)) {
                            page.gap = page.latest;
                        }
                        page.latest = record;
                    }
                } else {
                    page.latest = record;
                }
                // A fresh batch per record holds at most that one card, so each record reaches
                // sendMessages separately.
                ArrayList<ChatMessage> batch = new ArrayList<>();
                ChatMessage uiBean = DbToUiBeanConverter.toUiBean(record);
                if (uiBean != null) {
                    if (1010 == MessageTypeUtil.getMainType(uiBean.info.type)) {
                        batch.add(uiBean);
                    }
                    page.messages.add(uiBean);
                    if (uiBean.info.readState == 1) {
                        pendingIds.add(uiBean.info.msgId);
                    }
                }
                sendMessages(batch);
            }
        }
        // Pulls from the server when this page has a gap or no local records, and only while the
        // network is available. Otherwise the local page is reported read and delivered right away
        // with true.
        if (((page.gap != null) || (page.records == null) || (page.records.isEmpty())) && (NetworkUtils.isNetworkAvailable(ChatModelManager.getInstance().getContext()))) {
            ConversationNotifier notifier = ServiceLocator.get(ConversationNotifier.class);
            String pullKey = "";
            if (notifier != null) {
                // Pull anchor: 0 for the first page, the message's own seq when it is positive,
                // otherwise the seq of the local record before, then after, its timestamp, else
                // -1. For example, a message with seq 0 whose earlier neighbour has seq 42 pulls
                // from 42.
                if (message == null) {
                    pullKey = notifier.sendReadReceipt(conversationInfo.appId, conversationInfo.sessionKey, 0, 20);
                } else {
                    if (message.info.mid > 0) {
                        pullKey  = notifier.sendReadReceipt(conversationInfo.appId, conversationInfo.sessionKey, message.info.mid, 20);
                    } else {
                        jd.jszt.chatmodel.database.bean.ChatMessage preSeq = ChatMsgDao.getMsgBefore(conversationInfo.sessionKey, message.info.timestamp);
                        if (preSeq != null) {
                            pullKey = notifier.sendReadReceipt(conversationInfo.appId, conversationInfo.sessionKey, preSeq.mid, 20);
                        } else {
                            jd.jszt.chatmodel.database.bean.ChatMessage nextSeq = ChatMsgDao.getMsgAfter(conversationInfo.sessionKey, message.info.timestamp);
                            if (nextSeq != null) {
                                pullKey = notifier.sendReadReceipt(conversationInfo.appId, conversationInfo.sessionKey, nextSeq.mid, 20);
                            } else {
                                pullKey = notifier.sendReadReceipt(conversationInfo.appId, conversationInfo.sessionKey, -1, 20);
                            }
                        }
                    }
                }

                if (handler != null) {
                    // Posts the pull timeout for PullHandler.
                    handler.sendEmptyMessageDelayed("pull".hashCode(), NetworkConfig.requestTimeout);
                }
                ChatService chatService = ServiceLocator.get(ChatService.class);
                if (chatService != null) {
                    // The page built so far goes with the callback under the key returned by
                    // sendReadReceipt.
                    chatService.addCallback(pullKey, new HistoryLoadCallback(this, page));
                }
            }
            // In the pull branch, reportRead and onHistoryLoaded are not called here, and this
            // happens even when the notifier is missing.
            return;
        }

        reportRead();
        if (view != null)
            view.onHistoryLoaded(true, page.messages);
    }

    /**
     * Passes the live pendingIds list to sendBatchRequest.
     */
    @Override
    public final void reportRead() {
        ConversationNotifier notifier = ServiceLocator.get(ConversationNotifier.class);
        if (notifier != null) {
            notifier.sendBatchRequest(pendingIds);
        }
    }

    /**
     * Removes each acknowledged id, then reports each id still pending through onMessageStatus.
     * For example, pending [a, b, c] with acknowledged [b] reports a and c. messages must not be
     * null.
     */
    @Override
    public final void acknowledge(ArrayList<String> messages) {
        Iterator<String> iterator = messages.iterator();
        while (iterator.hasNext()) {
            String m = iterator.next();
            pendingIds.remove(m);
        }
        iterator = pendingIds.iterator();
        while (iterator.hasNext()) {
            String msg = iterator.next();
            if (sessionListener != null) {
                sessionListener.onMessageStatus(conversationInfo.sessionKey, msg);
            }
        }
    }


    /**
     * 重发消息
     */
    @Override
    public final void resendIfNeeded(ChatMessage msg) {
        // Only main type 1010 is resubmitted. Other types are ignored.
        if (1010 == MessageTypeUtil.getMainType(msg.info.type)) {
            ArrayList<ChatMessage> batch = new ArrayList<>();
            batch.add(msg);
            sendMessages(batch);
        }
    }

    /**
     * Same local page walk as loadHistory, but pendingIds is not cleared, so ids are added to
     * earlier ones.
     */
    private void collectMessages(ChatMessage message, HistoryPage page) {
        page.records = (message == null ? ChatMsgDao.firstLoadLocalMsg(conversationInfo.sessionKey) : ChatMsgDao.loadMoreLocalMsg(message.info.sessionId, message.info.mid, message.info.timestamp));
        if ((page.records != null) && (!page.records.isEmpty())) {
            page.messages = new ArrayList<>();
            for (jd.jszt.chatmodel.database.bean.ChatMessage record : page.records) {
                if (page.latest != null) {
                    if (page.latest.timestamp > record.timestamp) {
                        if ((record.mid > 0) && (page.latest.mid > 0) && ((page.latest.mid - record.mid) > 1) && (page.gap == null)) {
                            page.gap = page.latest;
                        }
                        page.latest = record;
                    }
                } else {
                    page.latest = record;
                }
                ArrayList<ChatMessage> batch = new ArrayList<>();
                ChatMessage uiBean = DbToUiBeanConverter.toUiBean(record);
                if (uiBean != null) {
                    if (1010 == MessageTypeUtil.getMainType(uiBean.info.type)) {
                        batch.add(uiBean);
                    }
                    page.messages.add(uiBean);
                    if (uiBean.info.readState == 1) {
                        pendingIds.add(uiBean.info.msgId);
                    }
                }
                sendMessages(batch);
            }
        }
    }

    /**
     * Same anchor choice, timeout post and callback registration as the pull branch of
     * loadHistory. Nothing is sent or posted when the notifier is missing.
     */
    private void requestHistory(ChatMessage message, HistoryPage page) {
        ConversationNotifier notifier = ServiceLocator.get(ConversationNotifier.class);
        String pullKey = "";
        if (notifier != null) {
            if (message == null) {
                pullKey = notifier.sendReadReceipt(conversationInfo.appId, conversationInfo.sessionKey, 0, 20);
            } else {
                if (message.info.mid > 0) {
                    pullKey  = notifier.sendReadReceipt(conversationInfo.appId, conversationInfo.sessionKey, message.info.mid, 20);
                } else {
                    jd.jszt.chatmodel.database.bean.ChatMessage preSeq = ChatMsgDao.getMsgBefore(conversationInfo.sessionKey, message.info.timestamp);
                    if (preSeq != null) {
                        pullKey = notifier.sendReadReceipt(conversationInfo.appId, conversationInfo.sessionKey, preSeq.mid, 20);
                    } else {
                        jd.jszt.chatmodel.database.bean.ChatMessage nextSeq = ChatMsgDao.getMsgAfter(conversationInfo.sessionKey, message.info.timestamp);
                        if (nextSeq != null) {
                            pullKey = notifier.sendReadReceipt(conversationInfo.appId, conversationInfo.sessionKey, nextSeq.mid, 20);
                        } else {
                            pullKey = notifier.sendReadReceipt(conversationInfo.appId, conversationInfo.sessionKey, -1, 20);
                        }
                    }
                }
            }

            if (handler != null) {
                handler.sendEmptyMessageDelayed("pull".hashCode(), NetworkConfig.requestTimeout);
            }
            ChatService chatService = ServiceLocator.get(ChatService.class);
            if (chatService != null) {
                chatService.addCallback(pullKey, new HistoryLoadCallback(this, page));
            }
        }
    }

    /**
     * Only registers a HistoryLoadCallback for an existing key; it sends no request and posts no
     * timeout.
     */
    private void requestHistoryById(String pullKey, HistoryPage page) {
        ChatService chatService = ServiceLocator.get(ChatService.class);
        if (chatService != null) {
            chatService.addCallback(pullKey, new HistoryLoadCallback(this, page));
        }
    }

    /**
     * 反初始化
     */
    @Override
    public final void release() {
        // The session key is taken before conversationInfo is nulled, because removeListener below
        // needs it.
        String chatId;
        if (helloInfo != null) {
            helloInfo = null;
        }
        if (conversationInfo != null) {
            chatId = conversationInfo.sessionKey;
            conversationInfo = null;
        } else {
            chatId = null;
        }
        ChatFilter filter = ServiceLocator.get(ChatFilter.class);
        if (sessionListener != null && filter != null) {
            filter.removeListener(chatId, sessionListener);
        }
        if (sendingMessage != null) {
            sendingMessage = null;
        }
        // Pending timeouts are removed before the handler reference is dropped, so PullHandler
        // gets no timeout from this session after release.
        if (handler != null) {
            handler.removeMessages("pull".hashCode());
            handler.removeMessages("get_vender_info".hashCode());
            handler = null;
        }


        // ContactService is used here without a null check.
        ServiceLocator.get(ContactService.class).removeObserver(vendorObserver);
    }

    /**
     * A cached contact goes to the view at once. Otherwise a vendor-info timeout is posted. In
     * both cases the observer is added and SessionDao.fetchContacts is asked for the vendor id, so
     * updates can arrive later through vendorObserver.
     */
    private void fetchVendorInfo(SessionInfo conversationInfo) {
        ContactService contactService = ServiceLocator.get(ContactService.class);
        contactService.addObserver(vendorObserver);
        Contact contact = contactService.get(conversationInfo.venderId);

        if (contact != null) {
            if (view != null) {
                view.onSessionInfo(contact.key, contact.avatar, contact.name, contact.type, contact.activeTime);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessageDelayed("get_vender_info".hashCode(), NetworkConfig.requestTimeout);
            }
        }

        SessionDao sessionDao = ServiceLocator.get(SessionDao.class);
        ArrayList<String> ids = new ArrayList<>();
        ids.add(conversationInfo.venderId);
        sessionDao.fetchContacts(ids);
    }

    /**
     * Each message is treated as a CardMessage, and its source, contentId and promptData go to
     * saveMessage with this session's key and vendor. Nothing is sent once conversationInfo is
     * null.
     */
    void sendMessages(ArrayList<ChatMessage> batch) {
        SessionInfo info = this.conversationInfo;
        if (info == null) {
            return;
        }
        for (ChatMessage msg : batch) {
            saveMessage(info.sessionKey, msg.info.msgId, ((CardMessage) msg).source, info.venderId, ((CardMessage) msg).contentId, ((CardMessage) msg).promptData);
        }
    }

    /**
     * Pulls from the gap record's seq and registers a PullResultCallback under the returned key.
     * No timeout is posted for this pull.
     */
    private void pullGapInfo(SessionInfo conversationInfo, ChatService chatService) {
        if (gapMessage != null) {
            ConversationNotifier notifier = ServiceLocator.get(ConversationNotifier.class);
            if (notifier != null) {
                String pid = notifier.sendReadReceipt(conversationInfo.appId, conversationInfo.sessionKey, gapMessage.mid, 20);
                if (chatService != null) {
                    chatService.addCallback(pid, new PullResultCallback(this));
                }
            }
        }
    }

    /**
     * Each of these three helpers sends one HttpRequest2 request with the chat id and vendor id.
     * startSession calls markRead, then markDelivered, then markSent.
     */
    private static void markDelivered(String chatId, String buyerPin) {
        ServiceLocator.get(HttpRequest2.class).requestComponentList(chatId, buyerPin);
    }

    private static void markRead(String chatId, String buyerPin) {
        ServiceLocator.get(HttpRequest2.class).requestQuickEntry(chatId, buyerPin);
    }

    private static void markSent(String chatId, String buyerPin) {
        ServiceLocator.get(HttpRequest2.class).requestAlert(chatId, buyerPin);
    }

    /**
     * 创建预览消息
     */
    private void createPromptMessage(SessionInfo conversationInfo) {
        // The prompt message has seq 0 and state 4. It is requested through HttpRequest2 and kept in
        // sendingMessage until its card update arrives.
        CardMessage message = new CardMessage();
        message.info = new MessageInfo();
        message.info.msgId = SessionKeys.randomId();
        message.info.mid = 0;
        // The prompt card uses main type 1010, the same main type that loading and resendIfNeeded
        // pass to sendMessages.
        message.info.type = MessageTypeUtil.compose(1010, 1);
        long ts = System.currentTimeMillis();
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        // Same timestamp rule as createBaseMessage: AppSettings' elapsed time, or the wall clock
        // when AppSettings is missing.
        message.info.timestamp = appSettings != null ? appSettings.getElapsedTime() : ts;
        message.info.from = AccountInfo.getPin();
        message.info.fromApp = AccountInfo.getAppId();
        message.info.state = 4;
        message.info.sessionId = conversationInfo.sessionKey;
        message.chatExtra = helloInfo;
        message.contentId = conversationInfo.contentId;
        message.promptData = conversationInfo.customParam;
        // Stored before the request is sent, so an update that comes back quickly can already be
        // matched in onMessageUpdate.
        sendingMessage = message;
        saveMessage(conversationInfo.sessionKey, message.info.msgId, conversationInfo.entrance, conversationInfo.venderId, conversationInfo.contentId, conversationInfo.customParam);
    }

    /**
     * Used both for the prompt card and for each resubmitted card message. It only sends the
     * card-info request and does not store anything locally.
     */
    @Override
    public final void saveMessage(String sessionId, String msgId, String source, String peerId, long contentId, String promptData) {
        // The card request takes the vender (peerId) before the entry (source), the reverse of this
        // method's parameter order.
        ServiceLocator.get(HttpRequest2.class).requestCardInfo(sessionId, msgId, peerId, source, contentId, promptData);
    }
}
