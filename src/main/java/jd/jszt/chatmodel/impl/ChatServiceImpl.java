package jd.jszt.chatmodel.impl;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jd.jszt.businessmodel.cache.CacheLifecycle;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ConsultSendRequest;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.bean.VideoBean;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.recent.dao.RecentDao;
import jd.jszt.chatmodel.dbconvert.DbToUiBeanConverter;
import jd.jszt.chatmodel.dbconvert.UiBeanToDbConverter;
import jd.jszt.chatmodel.notify.NotificationBroadcastReceiver;
import jd.jszt.chatmodel.service.ChatEventListener;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.chatmodel.service.HistoryListener;
import jd.jszt.chatmodel.service.MessageListener;
import jd.jszt.cservice.ChatModelRegistry;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimcorewrapper.c.a.a.a.message.TcpDownAck;
import jd.jszt.recent.api.ConversationService;
import jd.jszt.recent.data.db.RecentResultBuilder;
import jd.jszt.servicelocator.ServiceLocator;

/**
 * The chat model's service. Drafts are rows in state 1; history answers reach the callback kept
 * under their request id; recalls reach the listeners added here on the main thread (kept for every
 * lookup, as MessageListener resolves to a second instance).
 */
public class ChatServiceImpl implements ChatService, MessageListener {
    private static final ConcurrentHashMap<String, HistoryListener> callbacks = new ConcurrentHashMap<>();
    private static final CopyOnWriteArrayList<ChatEventListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile Context context;
    private static volatile String activeSession;

    static {
        // The server sends the pulled messages as chat messages, then acks the pull with the
        // session and, as its state, how many it sent; the ack comes after them on the chat channel.
        TcpDownAck.registerAckListener("history", new TcpDownAck.AckListener() {
            @Override
            public void onAck(TcpDownAck ack) {
                HistoryListener listener = callbacks.remove(ack.id);
                if (listener != null) {
                    TcpDownAck.AckBody body = (TcpDownAck.AckBody) ack.body;
                    ArrayList<ChatMessage> messages = new ArrayList<>();
                    List<jd.jszt.chatmodel.database.bean.ChatMessage> rows = ChatMsgDao.firstLoadLocalMsg(body.sessionId);
                    if (rows != null) {
                        for (jd.jszt.chatmodel.database.bean.ChatMessage row : rows) {
                            messages.add(DbToUiBeanConverter.toUiBean(row));
                        }
                    }
                    listener.onLoaded((int) body.state, messages);
                }
            }
        });
    }

    @Override
    public final void init(Context context) {
        ChatServiceImpl.context = context.getApplicationContext();
    }

    @Override
    public final void clearConversation(String sessionKey) {
        ChatMsgDao.deleteAllMsg(sessionKey);
        ServiceLocator.get(ConversationService.class).updateSession(sessionKey);
    }

    @Override
    public final void setActive(String sessionKey, boolean active) {
        activeSession = active ? sessionKey : null;
    }

    @Override
    public final void addCallback(String id, HistoryListener listener) {
        callbacks.put(id, listener);
    }

    /**
     * Ends the history request id (all of them when id is null): its callback is dropped and told
     * of the timeout, and so is the listener given.
     */
    @Override
    public final void pullHistory(String id, HistoryListener listener) {
        ArrayList<HistoryListener> ended = new ArrayList<>();
        if (id == null) {
            ended.addAll(callbacks.values());
            callbacks.clear();
        } else if (callbacks.containsKey(id)) {
            ended.add(callbacks.remove(id));
        }
        if (listener != null) {
            ended.add(listener);
        }
        for (HistoryListener l : ended) {
            l.onTimeout();
        }
    }

    @Override
    public final void sendContent(String sessionKey, ChatMessage draft) {
        ChatMsgDao.deleteDraftMsg(sessionKey);
        if (draft != null) {
            ChatMsgDao.saveChatMsg(UiBeanToDbConverter.toDbBean(draft));
        }
    }

    @Override
    public final void setReadFlag(String sessionKey, boolean read) {
        ConversationService conversationService = ServiceLocator.get(ConversationService.class);
        if (read) {
            conversationService.clearUnread(sessionKey);
        } else {
            conversationService.updateSession(sessionKey);
        }
    }

    /** Another login replaces this one: the cached sessions and contacts are dropped. */
    @Override
    public final void reLogin(String pin) {
        ServiceLocator.get(CacheLifecycle.class).clear();
    }

    @Override
    public final String getNotifyContent(ChatMessage message) {
        int id;
        switch (MessageTypeUtil.getMainType(message.info.type)) {
            case 1:
                return ((ContentMessage) message).content;
            case 2:
            case 8:
                id = R.string.jim_bm_img;
                break;
            case 3:
                id = R.string.jim_bm_voice;
                break;
            case 4:
                id = R.string.jim_bm_file;
                break;
            case 5:
                id = R.string.jim_bm_video;
                break;
            case 6:
                id = R.string.jim_bm_location;
                break;
            case 7:
                id = R.string.jim_bm_emoji;
                break;
            case 10:
                id = MessageTypeUtil.isOutgoing(message.info.type) ? R.string.jim_bm_revoked_msg_by_you
                        : R.string.jim_bm_revoked_msg_by_others;
                break;
            case 1009:
                id = R.string.jim_bm_review;
                break;
            case 1010:
                id = R.string.jim_bm_card;
                break;
            case 1013:
                id = R.string.jim_bm_link;
                break;
            default:
                id = R.string.jim_bm_unknown_msg;
        }
        return context.getString(id);
    }

    /** Posts nothing for the session that is open on screen. */
    @Override
    public final void pushNotification(String pin, String avatar, String name, String content, String key) {
        ChatMessage message = key == null ? null : DbToUiBeanConverter.toUiBean(ChatMsgDao.getMsgByMsgId(key));
        if (message != null && message.info.sessionId.equals(activeSession)) {
            return;
        }
        Intent click = new Intent(context, NotificationBroadcastReceiver.class);
        click.setAction("notification_click");
        click.putExtra(NotificationBroadcastReceiver.EXTRA_TYPE, NotificationBroadcastReceiver.TYPE_CLICK);
        click.putExtra("obj", key);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                ChatModelRegistry.getTertiaryProvider().getDescription())
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .setContentTitle(name)
                .setContentText(content)
                .setContentIntent(PendingIntent.getBroadcast(context, pin == null ? 0 : pin.hashCode(), click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(pin == null ? 0 : pin.hashCode(), builder.build());
    }

    /** The host gets the sessions' unread count (muted ones left out) as the "result" of the bundle's broadcast. */
    @Override
    public final void requestUnreadCount() {
        Intent intent = new Intent("event-from-bundle-icssdk");
        intent.putExtra("result", ServiceLocator.get(RecentResultBuilder.class).build("unread_count",
                RecentDao.getUnreadCount(), new ArrayList<>()));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public final void updateGroup(String msgId, String member, ArrayList<String> allGroups, int loadingMode, boolean selected) {
        ChatMessage message = load(msgId);
        if (message instanceof ConsultSendRequest) {
            ConsultSendRequest request = (ConsultSendRequest) message;
            request.detail = member;
            request.items = allGroups;
            request.position = loadingMode;
            request.flag = selected;
            store(request);
        }
    }

    @Override
    public final void updateText(String msgId, String text) {
        ChatMessage message = load(msgId);
        if (message instanceof VideoBean) {
            ((VideoBean) message).tag = text;
            store(message);
        }
    }

    @Override
    public final void updateProgress(String msgId, String text, int reqType, int accountType) {
        ChatMessage message = load(msgId);
        if (message instanceof VideoBean) {
            VideoBean video = (VideoBean) message;
            video.thumbPath = text;
            video.width = reqType;
            video.height = accountType;
            store(video);
        }
    }

    @Override
    public final ArrayList<ChatMessage> queryImageMessages(String sessionKey) {
        ArrayList<ChatMessage> images = new ArrayList<>();
        ArrayList<jd.jszt.chatmodel.database.bean.ChatMessage> rows = ChatMsgDao.getSessionMsgs(sessionKey);
        if (rows != null) {
            for (jd.jszt.chatmodel.database.bean.ChatMessage row : rows) {
                images.add(DbToUiBeanConverter.toUiBean(row));
            }
        }
        return images;
    }

    @Override
    public final void addListener(ChatEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public final void updateMessage(FileContent message) {
        store(message);
    }

    @Override
    public final void update(FileContent message) {
        store(message);
    }

    @Override
    public final void release() {
        listeners.clear();
    }

    @Override
    public final void onMessageRevoked(final String msgId) {
        // The listeners are screens, so they hear of it on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ChatEventListener listener : listeners) {
                    listener.onMessageRetracted(msgId);
                }
            }
        });
    }

    private static ChatMessage load(String msgId) {
        jd.jszt.chatmodel.database.bean.ChatMessage row = ChatMsgDao.getMsgByMsgId(msgId);
        return row == null ? null : DbToUiBeanConverter.toUiBean(row);
    }

    private static void store(ChatMessage message) {
        ChatMsgDao.updateMsgContent(message.info.msgId, UiBeanToDbConverter.toDbBean(message).msg);
    }
}
