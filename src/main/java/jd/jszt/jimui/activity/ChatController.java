/*
 * Declares the chat page's operations on top of ChatHost. Other views reach them as a system
 * service under CLASS_NAME; CardListAdapter casts getSystemService's result to this type.
 * observeCardPage and loadCardPage share a requestId. The first returns LiveData of Result-wrapped
 * ChatPageState, whose messages and hasMore CardListAdapter shows. The other methods take message
 * ids, session ids, local paths or message objects.
 */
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
    LiveData<Result<ChatPageState>> observeCardPage(long requestId);

    /**
     * Takes the same requestId that observeCardPage is keyed by, plus a page number.
     */
    void loadCardPage(long requestId, int page);

    void sendText(String text);

    void sendVideo(String path, double duration, long length);

    void updateSendProgress(String msgId, int progress);

    void sendAnswer(String text, String id);

    void sendImageMessage(String path, String thumbPath, int width, int height);

    /**
     * portalType may be null; the other arguments carry no such annotation.
     */
    void reloadCard(String msgId, @Nullable String portalType, long portalId, String portalParams);

    void forwardMessage(String msgId, String target, String extra);

    void sendEvaluation(String sessionId, String text, ArrayList<String> tags, int star);

    void sendImage(String path, boolean original, String targetPath);

    void showCardList(List<CardListHeader> headers, int position);

    void resendMessage(ChatMessage chatMessage);

    void translateMessage(ChatMessage chatMessage, Language language);

    void handleNotice(CardMessage cardMessage);

    /**
     * CardListAdapter calls this with the tapped card, then calls dismissCardList.
     */
    void selectCard(CardContentDetail detail);

    void onToolItemClick(ToolItem item);

    void sendPhoto(String path);

    void setChatBackground(String sessionId, String path);

    void sendMultipleFiles(String sessionId, String target, ArrayList<String> paths, int type);

    void editMessage(String msgId, String target, String extra);

    void revokeMessage(ChatMessage chatMessage);

    void showEvaluation();

    void sendVideoFile(String path);

    void playVideo(String url, String fileName, String localPath);

    void openShop();

    void copyText(String text);

    void openVideoPreview(String msgId, String url, String path);

    void openUserProfile();

    void appendInput(String text);

    void dismissCardList();

    void locate(String msgId);

    void openWebPage(String url);

    ThemeConfig getThemeConfig();
}
