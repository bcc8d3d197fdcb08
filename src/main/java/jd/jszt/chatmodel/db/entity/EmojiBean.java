/*
 * tabId ties the sticker to its pack row; reserve1 to reserve3 are spare columns.
 */
package jd.jszt.chatmodel.db.entity;

/**
 * A row of the emoji table: one sticker of a tab.
 */
public class EmojiBean {
    public long tabId;
    public String url;
    public String path;
    public String name;
    public String desc;
    public long emojiId;
    public String reserve1;
    public String reserve2;
    public int reserve3;
}
