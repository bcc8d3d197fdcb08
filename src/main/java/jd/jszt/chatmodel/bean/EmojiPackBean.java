/*
 * Two shapes share one type, so a reader must tell which set of fields is filled: the location
 * fields or the sticker fields.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

/**
 * A type 6 message: a location as received (point, label, map image, title, url), or a sticker
 * of a pack as sent (ids, size, name, url).
 */
public class EmojiPackBean extends ChatMessage {
    @Expose
    public String locationX;
    @Expose
    public String locationY;
    @Expose
    public String label;
    @Expose
    public String image;
    @Expose
    public String title;
    @Expose
    public String url;
    @Expose
    public long emojiId;
    @Expose
    public long packageId;
    @Expose
    public String name;
    @Expose
    public int width;
    @Expose
    public int height;
}
