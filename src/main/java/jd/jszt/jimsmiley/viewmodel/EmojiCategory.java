/*
 * Pairs a tab id with that tab's stored sticker records, as filled by selectTab.
 */
package jd.jszt.jimsmiley.viewmodel;

import java.util.List;

import jd.jszt.chatmodel.bean.record.MessageRecord;

public final class EmojiCategory {

    public int tabId;

    public List<MessageRecord> emojis;

}
