package jd.jszt.jimui.activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.data.CardContent.CardContentDetail;
import jd.jszt.cservice.ChatHost;
import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.im.theme.ThemeConfig;
import chat.CardListHeader;
import chat.ChatPageState;
import chat.Language;
import chat.Result;

/**
 * Service interface for the chat page. It extends ChatHost with send, edit, load and lifecycle
 * operations keyed by message or session ids.
 */
public interface ChatController extends ChatHost {
    // Lookup key of this service interface
    public static final String CLASS_NAME = getClassName();

    /**
     * The name is a hard-coded literal equal to this interface's qualified name, so a rename or
     * move does not update it.
     */
    static String getClassName() {
        return "jd.jszt.jimui.activity.dj";
    }

    /**
     * Returns LiveData, so callers observe results wrapped in Result instead of blocking.
     */
    LiveData<Result<ChatPageState>> observeMessages(long id);

    void updateMessageStatus(long id, int status);

    void sendText(String text);

    void sendVoiceMessage(String path, double duration, long length);

    void updateSendProgress(String msgId, int progress);

    void sendTextMessage(String sessionId, String text);

    void sendImageMessage(String path, String thumbPath, int width, int height);

    /**
     * thumbPath may be null; the other arguments carry no such annotation.
     */
    void sendVideoMessage(String path, @Nullable String thumbPath, long duration, String extra);

    void forwardMessage(String msgId, String target, String extra);

    void sendMultipleImages(String sessionId, String target, ArrayList<String> paths, int type);

    void updateUserState(String userId, boolean state, String extra);

    void showMessageList(List<CardListHeader> headers, int position);

    void resendMessage(ChatMessage chatMessage);

    void updateMessageExtra(ChatMessage chatMessage, Language language);

    void handleNotice(CardMessage cardMessage);

    void onSessionChanged(CardContentDetail detail);

    void onStateChanged(ToolItem hint);

    void sendPhoto(String path);

    void setChatBackground(String sessionId, String path);

    void sendMultipleFiles(String sessionId, String target, ArrayList<String> paths, int type);

    void editMessage(String msgId, String target, String extra);

    void revokeMessage(ChatMessage chatMessage);

    void showCardList();

    void sendVideoFile(String path);

    void playVideo(String url, String fileName, String localPath);

    void openShop();

    void copyText(String text);

    void openVideoPreview(String msgId, String url, String path);

    void openUserProfile();

    void loadHistory(String msgId);

    void dismissMessageList();

    void locate(String msgId);

    void openProfile(String userId);

    ThemeConfig getSession();
}
