/*
 * Wraps a ChatModelListener so that every event is delivered on the Android main thread. Each
 * callback packs its arguments, together with this object, into a task. post runs the task at once
 * when the caller is already on the main thread, or queues it on a Handler bound to the main
 * Looper. For loaded, history and sent messages, each message's read state is updated on the
 * calling thread before the task is created. That work therefore stays off the main thread when a
 * background thread calls in.
 */
package jd.jszt.chatmodel.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.util.ReadStateHelper;
import jd.jszt.chatmodel.http.model.AlertInfo;
import jd.jszt.chatmodel.http.model.ComponentList;
import jd.jszt.chatmodel.http.model.QuickEntryConfig;
import jd.jszt.chatmodel.http.response.EmojiListResponse;
import jd.jszt.chatmodel.http.model.CardInfo;
import jd.jszt.chatmodel.http.model.CardList;
import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownFailure;

final class MainThreadCallback implements ChatModelListener {
    /**
     * The listener being wrapped. This class never calls it itself; it only hands itself to each
     * task.
     */
    final ChatModelListener listener;
    /**
     * Built with the main Looper explicitly, so the handler targets the main thread no matter
     * which thread constructs this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    MainThreadCallback(ChatModelListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSessionInfo(String call, String name, String avatar, String type, String msg) {
        post(new SessionInfoTask(this, call, name, avatar, type, msg));
    }

    @Override
    public final void onCardData(long seq, CardList args) {
        post(new CardDataTask(this, seq, args));
    }

    @Override
    public final void onGroupInfo(String action, CardInfo args) {
        post(new GroupInfoTask(this, action, args));
    }

    @Override
    public final void onOrderData(ComponentList args) {
        post(new OrderDataTask(this, args));
    }

    @Override
    public final void onProductData(QuickEntryConfig args) {
        post(new ProductDataTask(this, args));
    }

    @Override
    public final void onShopData(AlertInfo args) {
        post(new ShopDataTask(this, args));
    }

    @Override
    public final void onTitleInfo(String a, String b) {
        post(new TitleInfoTask(this, a, b));
    }

    @Override
    public final void onStatusData(EmojiListResponse args) {
        post(new StatusDataTask(this, args));
    }

    @Override
    public final void onReconnected() {
        post(new ReconnectedTask(this));
    }

    @Override
    public final void onNodeInfo(TcpDownFailure.FailureBody m) {
        post(new NodeInfoTask(this, m));
    }

    @Override
    public final void onMessagesLoaded(ArrayList<ChatMessage> m) {
        // A null or empty list skips the read-state update but still posts a task carrying that
        // same list.
        if (m != null && !m.isEmpty()) {
            for (ChatMessage msg : m) {
                ReadStateHelper.updateReadState(msg);
            }
        }
        post(new MessagesLoadedTask(this, m));
    }

    @Override
    public final void onPortalMessage(ChatMessage m) {
        post(new PortalMessageTask(this, m));
    }

    @Override
    public final void onHistoryLoaded(boolean s, List<ChatMessage> m) {
        if (m != null && !m.isEmpty()) {
            for (ChatMessage msg : m) {
                ReadStateHelper.updateReadState(msg);
            }
        }
        post(new HistoryLoadedTask(this, s, m));
    }

    @Override
    public final void onMessageSent(ChatMessage m) {
        // A null message is still posted; only the read-state update is skipped.
        if (m != null) {
            ReadStateHelper.updateReadState(m);
        }
        post(new SentMessageTask(this, m));
    }

    @Override
    public final void onMessageProgress(String a, long b, int c) {
        post(new MessageProgressTask(this, a, b, c));
    }

    @Override
    public final void onMessageState(String s, int a, int b) {
        post(new MessageStateTask(this, s, a, b));
    }

    @Override
    public final void onMessageTransfer(String s, int a) {
        post(new MessageTransferTask(this, s, a));
    }

    @Override
    public final void onMessageIds(ArrayList<String> types, int a) {
        post(new MessageIdsTask(this, types, a));
    }

    @Override
    public final void onReadState(String a, String b, String c, boolean d) {
        post(new ReadStateTask(this, a, b, c, d));
    }

    @Override
    public final void onRawMessage(String a, String b, String c, String d, String e, String f, ChatMessage m) {
        post(new RawMessageTask(this, a, b, c, d, e, f, m));
    }

    @Override
    public final void onUploadState(String a, String b, String c, int d, int e) {
        post(new UploadStateTask(this, a, b, c, d, e));
    }

    @Override
    public final void onTxtTranslateState(String a, String b, int c) {
        post(new TranslateStateTask(this, a, b, c));
    }

    @Override
    public final void onMessageExtra(String a, String b, String c, String d) {
        post(new MessageExtraTask(this, a, b, c, d));
    }

    @Override
    public final void onTitle(String a) {
        post(new TitleTask(this, a));
    }

    @Override
    public final void onConnectResult(int a, String b, long c) {
        post(new ConnectResultTask(this, a, b, c));
    }

    @Override
    public final void onNoop() {
        post(new NoopTask(this));
    }

    @Override
    public final void onHistoryEnd() {
        post(new HistoryEndTask(this));
    }

    private void post(Runnable r) {
        // On the main thread the task runs synchronously inside this call, with no queue hop, so
        // it completes before the callback returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            // From other threads, tasks run later on the main thread in the order they were
            // posted, after this method has returned. Lists passed in are read only at that later
            // point.
            mainHandler.post(r);
        }
    }
}
