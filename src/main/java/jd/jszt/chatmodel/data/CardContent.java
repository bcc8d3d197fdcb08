/*
 * Card content wraps one detail plus a seen flag. The detail and the nested Product are both
 * Serializable, so the whole card can travel inside a serialized message.
 */
package jd.jszt.chatmodel.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The content of a card message: its detail (an order or product card).
 */
public class CardContent implements Serializable {
    @Expose
    public CardContentDetail detail;
    /** The card was seen. */
    @Expose
    public boolean read;

    public static class CardContentDetail implements Serializable {
        @Expose
        public long id;
        @Expose
        public String key;
        @Expose
        public long time;
        @Expose
        public long contentId;
        @Expose
        public String title;
        @Expose
        public String content;
        @Expose
        public String label;
        @Expose
        public String secondarySubtitle;
        @Expose
        public String imageUrl;
        @Expose
        public Product product;
        @Expose
        public String subtitle;

        /*
         * The server answers in the language the request names, so the texts are already the
         * user's; the screens pass their language along.
         */
        public String getSubtitle(String language) {
            // Returns the field as stored, whatever language is passed, so a null language also
            // works.
            return subtitle;
        }

        public String getTitle(String language) {
            return title;
        }

        public String getDescription(String language) {
            // The description comes from the content field; there is no field named description.
            return content;
        }
    }

    /**
     * Static nested and Serializable, so Gson can read it and it can be kept inside a serialized
     * detail.
     */
    public static class Product implements Serializable {
        @Expose
        public long productId;
        @Expose
        public String productName;
    }
}
