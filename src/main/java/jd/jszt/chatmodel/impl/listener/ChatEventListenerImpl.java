/*
 * Sends chat messages and session events through ServiceManager. dispatch stores the row and
 * updates the conversation's last message, then either uploads a local file or video first or
 * sends the packet at once; the upload callbacks either store the URL and send, or mark the row
 * failed. The event methods pack a small body into an EventMessage carrying the current account's
 * identity.
 */
package jd.jszt.chatmodel.impl.listener;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jd.jszt.chatmodel.bean.ChatExtra;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.bean.VideoBean;
import jd.jszt.chatmodel.chat.MessageService;
import jd.jszt.chatmodel.dao.ChatMsgDao;
import jd.jszt.chatmodel.dbconvert.UiBeanToDbConverter;
import jd.jszt.chatmodel.event.ChatEventListener;
import jd.jszt.chatmodel.protocol.message.EventMessage;
import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.chatmodel.viewbuilder.CustomMessageViewFactory;
import jd.jszt.jimcore.message.model.BaseMessage;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.jimtraffic.upload.file.UploadListener;
import jd.jszt.jimtraffic.upload.file.UploadManager;
import jd.jszt.net.FileUtils;
import jd.jszt.recent.api.ConversationService;
import jd.jszt.servicelocator.ServiceLocator;

/**
 * The send engine. A message is stored in state 3 (a file or video sent from its own path is
 * uploaded first) (a resent one is set back to 3), its packet is
 * built from the row and sent; the packet's ack or failure moves the row on.
 */
public class ChatEventListenerImpl implements ChatEventListener, MessageService {

    @Override
    public final void dispatch(ChatMessage message, SendCallback callback) {
        // Set on the UI bean before conversion so the stored row, new or existing, carries state
        // 3.
        message.info.state = 3;
        jd.jszt.chatmodel.database.bean.ChatMessage row = UiBeanToDbConverter.toDbBean(message);
        // A row already stored under this msgId (a resend) keeps its stored content; only its
        // state goes back to 3.
        if (ChatMsgDao.getMsgByMsgId(row.msgId) == null) {
            ChatMsgDao.saveChatMsg(row);
        } else {
            ChatMsgDao.updateMsgState(row.msgId, 3);
        }
        // Runs before any upload or send, so the conversation's last message is this row even
        // while an upload is in progress.
        ServiceLocator.get(ConversationService.class).updateLastMessage(row.sessionId, row);
        // Upload only when there is no URL yet and the local file exists; otherwise the message is
        // sent as it is.
        if (message instanceof FileContent && TextUtils.isEmpty(((FileContent) message).url)
                && FileUtils.exists(((FileContent) message).localPath)) {
            upload(message, ((FileContent) message).localPath);
        } else if (message instanceof VideoBean && TextUtils.isEmpty(((VideoBean) message).url)
                && FileUtils.exists(((VideoBean) message).path)) {
            upload(message, ((VideoBean) message).path);
        } else {
            send(row);
        }
        // Called right after the upload or send starts, not on its ack or on upload completion; a
        // null callback is skipped.
        if (callback != null) {
            callback.onMessage(message);
        }
    }

    private static void send(jd.jszt.chatmodel.database.bean.ChatMessage row) {
        // A null packet from the factory means nothing is sent and the row stays as stored.
        BaseMessage packet = new CustomMessageViewFactory().create(row);
        if (packet != null) {
            ServiceManager.sendMessage(packet);
        }
    }

    /**
     * A file or video sent from its own path goes up first; its packet then carries the file's URL. A
     * failed upload fails the message (state 5).
     */
    private static void upload(final ChatMessage file, String path) {
        // The upload task is keyed by msgId, and both outcomes remove it.
        UploadManager.getInstance().upload(file.info.msgId, new File(path), new UploadListener() {
            @Override
            public void onSuccess(String url) {
                UploadManager.getInstance().removeTask(file.info.msgId);
                // Only FileContent and VideoBean reach here from dispatch, so the else cast holds
                // for that caller.
                if (file instanceof VideoBean) {
                    ((VideoBean) file).url = url;
                } else {
                    ((FileContent) file).url = url;
                }
                // Converted again so the stored content carries the new URL, updated before
                // sending so the row and the packet agree.
                jd.jszt.chatmodel.database.bean.ChatMessage row = UiBeanToDbConverter.toDbBean(file);
                ChatMsgDao.updateMsgContent(row.msgId, row.msg);
                send(row);
            }

            @Override
            public void onFailure() {
                UploadManager.getInstance().removeTask(file.info.msgId);
                ChatMsgDao.updateMsgState(file.info.msgId, 5);
            }
        });
    }

    @Override
    public final void onEvent(String event, ChatExtra extra) {
        // No recipient user or app; the ChatExtra is the body as given.
        send(null, null, event, extra);
    }

    @Override
    public final void updateSender(String messageId, String sender, String category) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("msgId", messageId);
        body.put("sender", sender);
        body.put("category", category);
        // Like onEvent this has no recipient; the three values travel in a map body.
        send(null, null, "update_sender", body);
    }

    @Override
    public final void sendGroup(String venderId, String appId, String sender, ArrayList<String> allGroups, int loadingMode) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("sender", sender);
        body.put("groups", allGroups);
        body.put("loadingMode", loadingMode);
        // venderId becomes the packet's recipient and appId its app; loadingMode is boxed into the
        // map.
        send(venderId, appId, "send_group", body);
    }

    @Override
    public final void sendVideoBean(VideoBean video, SendCallback callback) {
        // A video takes the same path as any message, uploaded first when it has no URL and its
        // file exists.
        dispatch(video, callback);
    }

    @Override
    public final void sendEditInput(String sessionKey, String pin, String appId) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("sessionId", sessionKey);
        // The recipient is pin with appId; the body holds only the session key.
        send(pin, appId, "edit_input", body);
    }

    @Override
    public final void sendEditInputWithWaiter(String sessionKey, String waiter, String appId) {
        // The waiter simply takes the recipient pin's place.
        sendEditInput(sessionKey, waiter, appId);
    }

    private static void send(String to, String toApp, String type, Object body) {
        // Each event gets a fresh id from SessionKeys.randomId, and the sender fields are read
        // from AccountInfo at call time.
        ServiceManager.sendMessage(new EventMessage(SessionKeys.randomId(), AccountInfo.getAid(), AccountInfo.getPin(),
                AccountInfo.getAppId(), to, toApp, type, body));
    }
}
