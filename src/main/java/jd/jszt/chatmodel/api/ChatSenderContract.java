/*
 * Per-session operations. Every send method takes a SendCallback, and some also return a
 * ChatMessage directly. Three getters return a message without sending anything.
 */
package jd.jszt.chatmodel.api;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.record.MessageRecord;
import jd.jszt.chatmodel.data.CardContent;
import jd.jszt.chatmodel.listener.ChatModelListener;
import jd.jszt.chatmodel.service.SendCallback;
import jd.jszt.chatmodel.session.SessionInfo;

/**
 * What the chat page asks of one open session: sending, recalling, drafts, read reports and
 * history. ChatSender is the implementation.
 */
public interface ChatSenderContract {

    void start(SessionInfo session, ChatModelListener callback);

    void updateMessage(ChatMessage msg);

    void loadMessages(String key);

    void refreshConversation(String targetPin);

    void loadLatest();

    void revokeMessage(ChatMessage message);

    ChatMessage sendTextMessage(String text, SendCallback callback);

    ChatMessage getPendingMessage();

    ChatMessage getCurrentMessage();

    ChatMessage getFailedMessage();

    ChatMessage sendTaggedMessage(String text, String tag, SendCallback callback);

    void sendPhoto(String path, SendCallback callback);

    /**
     * Takes the original path, whether it is sent as HD, and a target path; sendPhoto takes a
     * single path.
     */
    void sendImage(String originPath, boolean isOriginHDPress, String targetPath, SendCallback callback);

    void sendVideoFile(String filePath, SendCallback callback);

    /**
     * Takes the duration as a double and the length as a long beside the path, while sendVideoFile
     * takes only a path.
     */
    void sendVideo(String path, double duration, long len, SendCallback callback);

    ChatMessage sendImageInfo(MessageRecord record, SendCallback callback);

    ChatMessage sendRichMessage(CardContent.CardContentDetail detail, boolean needTip, SendCallback callback);

    void resendFailedMessage(ChatMessage message, SendCallback callback);

    void updateMessageText(ChatMessage message, String text);

    void onEditInput();
}
