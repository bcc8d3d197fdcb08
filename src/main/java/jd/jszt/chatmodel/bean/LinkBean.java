/*
 * Link card body; item is a single Item, not a list, so the card carries exactly one key/value
 * line.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

/**
 * A link card (type 1013): title, subtitle, image and link, with one key/value line.
 */
public class LinkBean extends ChatMessage {
    @Expose
    public String title;
    @Expose
    public String subtitle;
    @Expose
    public String imageUrl;
    @Expose
    public String linkUrl;
    @Expose
    public String extra;
    @Expose
    public String targetName;
    @Expose
    public Item item;

    /**
     * The class is static nested, so Gson can create an Item without an outer LinkBean.
     */
    public static class Item {
        @Expose
        public String key;
        @Expose
        public String value;
    }
}
