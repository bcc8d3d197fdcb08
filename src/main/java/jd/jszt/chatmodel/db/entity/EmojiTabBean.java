/*
 * Holds three URLs (image, tab and zip) and an md5 for one pack, plus reserve columns like those
 * of the emoji table.
 */
package jd.jszt.chatmodel.db.entity;

/**
 * A row of the emojitab table: a sticker pack.
 */
public class EmojiTabBean {
    public int tabId;
    public String version;
    public String imgUrl;
    public String tabUrl;
    public String zipUrl;
    public String name;
    public String md5;
    public String descr;
    public String reserve1;
    public String reserve2;
    public int reserve3;
}
