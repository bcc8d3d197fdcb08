package jd.jszt.chatmodel.api;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.record.EmojiTab;
import jd.jszt.chatmodel.bean.record.MessageRecord;

/**
 * The stored sticker packs (tabs) and their stickers.
 */
public interface ChatStore {

    ArrayList<MessageRecord> getMessages(int tabId);

    EmojiTab getConversation(int tabId);

    ArrayList<EmojiTab> getConversations();

    void saveMessage(MessageRecord record);
}
