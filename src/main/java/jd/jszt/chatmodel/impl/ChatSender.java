/*
 * Builds outgoing chat messages for one open session and sends them, mostly by queuing task
 * objects on a single-thread executor so sends run in submission order. start must come first: it
 * stores the session, wraps the app callback, and obtains a ConversationPresenterContract from
 * ServiceLocator, attaching it together with a ChatEventListener bound to this object. Every
 * builder stamps a MessageInfo from buildMessageBase using the session key, the current account
 * and the chatConfig taken from the manager. Revokes are timed through a handler that the listener
 * can cancel, and the release methods null the shared fields so later listener events and manager
 * calls are skipped.
 */
package jd.jszt.chatmodel.impl;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.businessmodel.util.NamedThreadFactory;
import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.chatmodel.api.ConversationPresenterContract;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.chatmodel.api.ConversationNotifier;
import jd.jszt.chatmodel.api.EventCallback;
import jd.jszt.chatmodel.api.ChatSenderContract;
import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.chatmodel.chat.MessageService;
import jd.jszt.chatmodel.incoming.sticker.model.StickerInfo;
import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.bean.MessageInfo;
import jd.jszt.chatmodel.bean.VideoBean;
import jd.jszt.chatmodel.bean.record.MessageRecord;
import jd.jszt.chatmodel.bean.Attachment;
import jd.jszt.chatmodel.data.CardContent;
import jd.jszt.chatmodel.bean.ChatExtra;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.chatmodel.session.SessionInfo;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.common.log.Logger;
import jd.jszt.net.AppInitializer;
import jd.jszt.net.FileUtils;
import jd.jszt.jimtraffic.util.ImageUtils;
import jd.jszt.jimcore.core.config.NetworkConfig;
import jd.jszt.jimcore.core.tracker.database.TrackerDatabaseHelper;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDatabaseHelper;
import jd.jszt.jimcorewrapper.JimCoreInitializer;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.jimtraffic.image.compress.ImageCompressor;
import jd.jszt.contact.model.Contact;
import jd.jszt.contact.service.ContactService;

/**
 * Implements ChatSenderContract for one session at a time. Most work is queued on a single executor, so
 * queued tasks run one after another in the order they were submitted.
 */
public class ChatSender implements ChatSenderContract {
    /**
     * One worker and an unbounded queue: tasks never run in parallel and are not rejected for
     * capacity. start also hands this executor to chatManager.loadInBackground.
     */
    volatile ExecutorService executor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),new NamedThreadFactory("forChatView"));
    /**
     * Set in start to a MainThreadCallback around the app's listener; both this class and
     * ChatEventListener call through that wrapper.
     */
    ChatModelListener chatCallback;
    /**
     * Volatile because the release methods can null it while queued tasks or listener events still
     * read it; onEditInput copies it to a local before checking it.
     */
    volatile SessionInfo session;
    /**
     * Null until start, and stays null if ServiceLocator has no implementation; each use in this
     * class and the listener checks it first.
     */
    ConversationPresenterContract chatManager = null;
    /**
     * Assigned into chatExtra of every message built here; null before start or after
     * releaseChatConfig.
     */
    ChatExtra chatConfig;// 消息扩展设置

    EventCallback eventListener = new ChatEventListener(this);

    /**
     * Target of the delayed revoke messages; once clearRevokeMessages nulls it, revokeMessage
     * posts nothing and onError removes nothing.
     */
    Handler handler = new RevokeHandler(this);

    /**
     * Must run before any send, because the message builders read session.sessionKey and session.type. If
     * ServiceLocator.create returns null, chatManager and chatConfig stay null and every later
     * chatManager call here is skipped.
     */
    @Override
    public final void start(SessionInfo session, ChatModelListener callback) {
        this.session = session;
        chatCallback = new MainThreadCallback(callback);
        chatManager = ServiceLocator.create(ConversationPresenterContract.class);
        if (chatManager != null) {
            chatManager.attach(session, chatCallback, eventListener);
            // Taken before any message is built, since fillMessageBase copies chatConfig into each
            // message.
            chatConfig = chatManager.buildHelloInfo();
            chatManager.openSession(session.sessionKey);
            chatManager.loadLocalMessages();
            chatManager.reportRead();
            // The manager's background load shares the send executor, so it is ordered with queued
            // sends.
            chatManager.loadInBackground(executor);
        }
    }

    @Override
    public final void updateMessage(ChatMessage msg) {
        if (chatManager != null) {
            chatManager.loadHistory(msg);
        }
    }

    @Override
    public final void loadMessages(final String key) {
        executor.execute(new SetTextTask(this, key));
    }

    @Override
    public final void refreshConversation(final String targetPin) {
        executor.execute(new ClearMessageTask(this, targetPin));
    }

    @Override
    public final void loadLatest() {
        executor.execute(new ReadStatusTask(this));
    }

    @Override
    public final void revokeMessage(ChatMessage message) {
        // The notifier is told first; the delayed message is then posted so that, unless onError
        // removes it, the handler receives it after NetworkConfig.requestTimeout milliseconds.
        ConversationNotifier conversationNotifier = ServiceLocator.get(ConversationNotifier.class);
        if (conversationNotifier != null) {
            conversationNotifier.sendChatMessage(message);
        }

        Message msg = Message.obtain();
        // The what code is the string's hash so that ChatEventListener.onError can remove these
        // messages by the same value.
        msg.what = "revoke_message".hashCode();
        msg.obj = message;
        // The field is read once, so the null check and the send use the same handler.
        Handler revokeHandler = handler;
        if (revokeHandler != null) {
            revokeHandler.sendMessageDelayed(msg, NetworkConfig.requestTimeout);
        }
    }

    @Override
    public final ChatMessage sendTextMessage(final String text, final SendCallback callback) {
        // A special command is run instead of sent and null is returned, so callers must allow for
        // a null message.
        boolean isSpecialCommand = handleSpecialCommand(text);
        if (isSpecialCommand) {
            return null;
        }
        ContentMessage msg = new ContentMessage();
        // The message is returned at once with its msgId and type 1 stamped, while the send itself
        // waits its turn on the executor.
        fillMessageBase(msg, 1);
        msg.content = text;
        executor.execute(new ReceiveMessageTask(this, msg, callback));
        return msg;
    }

    private boolean handleSpecialCommand(String text) {
        // 特殊指令：*#cpdb#* 复制数据库文件，*#clear#* 清空当前会话
        if (TextUtils.equals("*#cpdb#*", text)) {
            ConversationDatabaseHelper.copyDb();
            UserInfoDatabaseHelper.copyDb();
            TrackerDatabaseHelper.copyDb();
            return true;
        }
        // This branch reads session.sessionKey, so it needs start to have run; it returns true
        // even when no ChatService is found, so the text is never sent.
        if (TextUtils.equals("*#clear#*", text)) {
            ChatService chatService = ServiceLocator.get(ChatService.class);
            if (chatService != null) {
                chatService.clearConversation(session.sessionKey);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null, as do getCurrentMessage and getFailedMessage below.
     */
    @Override
    public final ChatMessage getPendingMessage() {
        return null;
    }

    @Override
    public final ChatMessage getCurrentMessage() {
        return null;
    }

    @Override
    public final ChatMessage getFailedMessage() {
        return null;
    }

    @Override
    public final ChatMessage sendTaggedMessage(final String text, final String tag, final SendCallback callback) {
        ContentMessage msg = new ContentMessage();
        fillMessageBase(msg, 1);
        msg.content = text;
        msg.attachment = new Attachment();
        msg.attachment.tag = tag;

        // Built like a text message, but with an Attachment carrying tag, and queued as a
        // ResendMessageTask rather than the ReceiveMessageTask used for plain text.
        executor.execute(new ResendMessageTask(this, msg, callback));
        return msg;
    }

    @Override
    public final void sendPhoto(String path, SendCallback callback) {
        executor.execute(new ImageSendTask(this, path, callback));

    }

    @Override
    public final void sendImage(String originPath, boolean isOriginHDPress, String targetPath, SendCallback callback) {
        // An empty targetPath queues nothing and never calls the callback.
        if (TextUtils.isEmpty(targetPath))
            return;
        executor.execute(new SaveImageTask(this, targetPath, originPath, isOriginHDPress, callback));
    }

    /**
     * Its own steps run on the calling thread: it picks the path, stamps type 8 for GIFs or 2
     * otherwise, measures, and either sends the file as it is or compresses it first.
     */
    void sendImage(String originPath, boolean isOriginHDPress, boolean isGifImage, final SendCallback callback) {
        String path;
        if (isOriginHDPress) {
            path = originPath;
        } else {
            // Unless the original was requested, the path from ImageUtils.resolvePath is used for
            // everything below, including localPath.
            path = ImageUtils.resolvePath(originPath);
        }
        FileContent file = new FileContent();
        fillMessageBase(file, isGifImage ? 8 : 2);
        file.path = path;
        file.size = FileUtils.getFileSize(path);
        int[] size = ImageUtils.getSize(path);
        int degree = ImageUtils.getRotateDegree(path);
        // A 90 or 270 degree rotation swaps the axes: a 4000x3000 file rotated 90 is recorded as
        // width 3000, height 4000.
        boolean rotate = degree == 90 || degree == 270;
        // With no size, width and height keep whatever FileContent starts with, and scaling uses
        // those.
        if (size != null) {
            if (rotate) {
                file.width = size[1];
                file.height = size[0];
            } else {
                file.width = size[0];
                file.height = size[1];
            }
        }
        int[] scaled = ImageUtils.computeSize((int) file.width, (int) file.height);
        file.scaledWidth = scaled[0];
        file.scaledHeight = scaled[1];
        // Small enough: the file is queued from its own path with no compression step.
        if (ImageUtils.isSmallEnough((int) file.size, (int) file.width, (int) file.height, file.scaledWidth, file.scaledHeight)) {
            file.localPath = path;
            executor.execute(new ChatNotifyTask(this, file, callback));
            return;
        }

        // Otherwise the compressor works on file.path at the scaled size and reports to
        // UploadCallback, which also receives the path chosen above.
        UploadCallback listener = new UploadCallback(this, file, callback, path);
        ImageCompressor.getInstance().compress(file.info.msgId, file.path, file.scaledWidth, file.scaledHeight, listener);

    }

    @Override
    public final void sendVideoFile(final String filePath, final SendCallback callback) {
        executor.execute(new SendVideoFileTask(this, filePath, callback));
    }

    @Override
    public final void sendVideo(final String path, final double duration, final long len, final SendCallback callback) {
        executor.execute(new VideoSendTask(this, path, duration, len, callback));
    }

    /**
     * Builds a type 5 VideoBean and hands it straight to MessageService; format is set to mp4
     * whatever the file is.
     */
    void prepareVideo(String path, double duration, long len, SendCallback callback) {
        VideoBean info = new VideoBean();
        fillMessageBase(info, 5);
        info.path = path;
        info.duration = duration;
        info.format = "mp4";
        info.time = len;
        String targetDir = AppInitializer.getVideoDir();
        FileUtils.mkdirs(targetDir);
        // msgId and the bounds 360 and 720 are passed through to extractThumbnail; if it returns
        // null, thumbPath, width and height are left unset.
        String thumb = ImageUtils.extractThumbnail(path, targetDir, info.info.msgId, 360, 720);
        if (thumb != null) {
            info.thumbPath = thumb;
            int[] size = ImageUtils.getSize(thumb);
            if (size != null) {
                // Unlike the image paths, the thumbnail's size is taken without a rotation check.
                info.width = size[0];
                info.height = size[1];
            }
        }

        ServiceLocator.get(MessageService.class).sendVideoBean(info, callback);
    }

    /**
     * fromFile is parsed as a Uri and opened through the app's ContentResolver; toFile is created
     * or truncated. Any exception returns false and may leave a partly written toFile; both
     * streams are closed in finally, and errors on close are ignored.
     */
    static boolean copyFile(String fromFile, String toFile) {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = JimCoreInitializer.getAppContext().getContentResolver().openInputStream(Uri.parse(fromFile));
            if (input == null) {
                return false;
            }
            output = new FileOutputStream(new File(toFile));
            byte[] buffer = new byte[1024];
            int byteRead = 0;
            while ((byteRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, byteRead);
            }
            output.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The same rotation-aware sizing as sendImage, as a static helper that touches only the given
     * file.
     */
    private static void fillImageSize(FileContent file, String path) {
        int[] size = ImageUtils.getSize(path);
        int degree = ImageUtils.getRotateDegree(path);
        boolean rotate = degree == 90 || degree == 270;
        if (size != null) {
            if (rotate) {
                file.width = size[1];
                file.height = size[0];
            } else {
                file.width = size[0];
                file.height = size[1];
            }
        }
        int[] scaled = ImageUtils.computeSize((int) file.width, (int) file.height);
        file.scaledWidth = scaled[0];
        file.scaledHeight = scaled[1];
    }

    private void sendPreparedImage(FileContent file, String localPath, final SendCallback callback) {
        file.localPath = localPath;
        executor.execute(new ChatNotifyTask(this, file, callback));
    }

    /**
     * Compresses file.path as sendImage does, but gives UploadCallback the passed compressedPath
     * instead of the source path.
     */
    private void uploadImage(FileContent file, String compressedPath, final SendCallback callback) {
        UploadCallback listener = new UploadCallback(this, file, callback, compressedPath);
        ImageCompressor.getInstance().compress(file.info.msgId, file.path, file.scaledWidth, file.scaledHeight, listener);
    }

    @Override
    public final ChatMessage sendImageInfo(MessageRecord record, SendCallback callback) {
        FileContent file = new FileContent();
        // Here record.receiver is the local image path and record.sender the URL; a .gif suffix
        // picks type 8, anything else 2.
        if (!TextUtils.isEmpty(record.receiver) && record.receiver.endsWith(".gif")) {
            file.info = buildMessageBase(8);
        } else {
            file.info = buildMessageBase(2);
        }
        // Sets by hand the fields fillMessageBase would set, since info was built above.
        file.chatExtra = chatConfig;
        file.sessionType = session.type;
        file.path = record.receiver;
        file.size = FileUtils.getFileSize(record.receiver);
        int[] size = ImageUtils.getSize(record.receiver);
        int degree = ImageUtils.getRotateDegree(record.receiver);
        boolean rotate = (degree == 90 || degree == 270);
        if (size != null) {
            if (rotate) {
                file.width = size[1];
                file.height = size[0];
            } else {
                file.width = size[0];
                file.height = size[1];
            }
        }
        int[] scaled = ImageUtils.computeSize((int) file.width, (int) file.height);
        file.scaledWidth = scaled[0];
        file.scaledHeight = scaled[1];
        file.localPath = record.receiver;
        file.url = record.sender;
        file.sticker = new StickerInfo();
        file.sticker.seq = record.seq;
        file.sticker.sendTime = record.sendTime;
        try {
            // extra is parsed as a map of the type ParamsMapCallback supplies; any failure leaves
            // extraMap as StickerInfo created it, and the send goes on.
            file.sticker.extraMap = (Map) JsonCodec.getInstance().fromJson(record.extra, new ParamsMapCallback(this).getType());
        } catch (Exception e) {
        }
        // A URL overrides the displayType 4 that buildMessageBase set for images.
        if (!TextUtils.isEmpty(file.url)) {
            file.info.displayType = 5;
        }
        executor.execute(new ShowMessageTask(this, file, callback));
        // Returns null even though a message was queued.
        return null;
    }

    @Override
    public final ChatMessage sendRichMessage(CardContent.CardContentDetail detail, boolean needTip, SendCallback callback) {
        CardMessage msg = new CardMessage();
        // Type 1010, with card time and key copied out of detail; both are also passed to
        // SendResultTask separately.
        fillMessageBase(msg, 1010);
        msg.cardTime = detail.time;
        msg.cardKey = detail.key;
        msg.card = new CardContent();
        msg.card.detail = detail;
        msg.urgent = needTip;
        msg.cardType = 4;
        msg.info.displayType = 1;
        executor.execute(new SendResultTask(this, msg, msg.cardTime, msg.cardKey, callback));
        return msg;
    }

    @Override
    public final void resendFailedMessage(ChatMessage message, SendCallback callback) {
        // The listener hears status 3 through onTxtTranslateState before the retry is queued;
        // ChatEventListener.onStatusChanged uses the same callback.
        if (chatCallback != null)
            chatCallback.onTxtTranslateState(message.info.msgId, message.info.bizKey, 3);
        executor.execute(new MessageSentTask(this, message, callback));
    }

    @Override
    public final void updateMessageText(ChatMessage message, String text) {
        executor.execute(new FileMessageTask(this, message, text));
    }

    @Override
    public final void onEditInput() {
        // Read once so that a releaseSession during this call cannot null it between the checks.
        SessionInfo session = this.session;
        if (session == null) {
            return;
        }

        // No typing event is sent until an appId is known, for example from onWaiterUpdated.
        if (TextUtils.isEmpty(session.appId)) {
            return;
        }

        MessageService messageService = ServiceLocator.get(MessageService.class);

        // Without a waiter, the event goes to session.targetPin; onWaiterUpdated fills waiter and
        // appId.
        if(TextUtils.isEmpty(session.waiter)){
            Logger.log("TTKK", " onEditInputEvent   waiter = null ");
            messageService.sendEditInput(session.sessionKey, session.targetPin, session.appId);
        }else{
            Logger.log("TTKK", " onEditInputEvent   waiter = " + session.waiter);
            messageService.sendEditInputWithWaiter(session.sessionKey, session.waiter, session.appId);
        }
    }

    private void fillMessageBase(ChatMessage message, int msgType) {
        // Needs start to have set session; chatConfig may still be null and is copied as it is.
        message.info = buildMessageBase(msgType);
        message.chatExtra = chatConfig;
        message.sessionType = session.type;
    }

    /**
     * Stamps the sender from AccountInfo and, when ContactService knows the current account, its
     * avatar and nickname; chatType is fixed to 3.
     */
    MessageInfo buildMessageBase(int msgType) {
        MessageInfo info = new MessageInfo();
        info.sessionId = session.sessionKey;
        info.msgId = SessionKeys.randomId(); // 产生的一个消息ID
        info.needSync = true;
        info.from = AccountInfo.getPin();
        info.fromApp = AccountInfo.getAppId();
        // The stored type combines msgType with 1 through MessageTypeUtil.compose.
        info.type = MessageTypeUtil.compose(msgType, 1);
        ContactService contactService = ServiceLocator.get(ContactService.class);
        Contact contact = null;
        if (contactService != null) {
            contact = contactService.findContact(AccountInfo.getPin(), AccountInfo.getAppId());
        }
        if (contact != null) {
            info.avatar = contact.avatar;
            info.nickname = contact.name;
        }

        info.chatType = 3;
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        // readState is 1 only when AppSettings exists and isReminded is true; missing settings
        // give 0.
        if (settings != null ? settings.isReminded() : false) {
            info.readState = 1;
        } else {
            info.readState = 0;
        }
        long ts = System.currentTimeMillis();
        // With settings present the time comes from getElapsedTime; ts is used only when settings
        // is missing.
        info.timestamp = (settings != null ? settings.getElapsedTime() : ts);
        // 图片、动图、视频消息
        if (msgType == 2 || msgType == 8 || msgType == 5) {
            info.displayType = 4;
        }
        return info;
    }

    /** The page closed: queued revokes were dropped, and no later revoke is timed. */
    void clearRevokeMessages() {
        // After this, ChatEventListener.onError also skips its removal, since it checks the same
        // field.
        handler = null;
    }

    void releaseChatConfig() {
        // Messages built later carry a null chatExtra.
        chatConfig = null;
    }

    void releaseSession() {
        // Afterwards the session-filtered listener events stop forwarding, onEditInput returns
        // early, and onWaiterUpdated drops its update.
        session = null;
    }

    void releaseChatManager() {
        // Later listener calls into the manager, and updateMessage, are skipped.
        chatManager = null;
    }
}
