/*
 * Packs are looked up by int tab id: getTab returns one pack, getStickers returns its stickers as
 * MessageRecords, getTabs returns every pack, and saveSticker stores one record.
 */
package jd.jszt.chatmodel.api;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.record.EmojiTab;
import jd.jszt.chatmodel.bean.record.MessageRecord;

/**
 * The stored sticker packs (tabs) and their stickers.
 */
public interface ChatStore {

    ArrayList<MessageRecord> getStickers(int tabId);

    EmojiTab getTab(int tabId);

    ArrayList<EmojiTab> getTabs();

    void saveSticker(MessageRecord record);
}
