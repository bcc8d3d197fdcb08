/*
 * One class carries every item kind, so readers choose which fields to read by the kind. The
 * nested Body, Ref and RefInfo form the reply chain: text, then ref.id, then ref.info with its
 * name and code.
 */
package jd.jszt.chatmodel.common;

import com.google.gson.annotations.Expose;

import jd.jszt.chatmodel.data.CardContent;

/**
 * An item of a template message's data: a card (title, content, url, its card content and style),
 * an answer line (type 2 target, 3 title, else a reply with its body) or a product (detail).
 */
public class CardItem {
    /**
     * For example, type 3 is read as a title, while type 5 falls to the otherwise case and is a
     * reply that uses its body.
     */
    @Expose
    public int type;
    @Expose
    public String value;
    @Expose
    public Body body;
    /**
     * detail reuses CardContent's detail type, the same type that the card-info and card-list
     * answers carry.
     */
    @Expose
    public CardContent.CardContentDetail detail;
    @Expose
    public long timestamp;
    @Expose
    public String nickname;
    @Expose
    public CardStyle style;
    @Expose
    public String title;
    @Expose
    public String content;
    @Expose
    public String url;
    @Expose
    public CardContent cardContent;

    public static class Body {
        @Expose
        public String text;
        @Expose
        public Ref ref;
    }

    public static class Ref {
        @Expose
        public String id;
        @Expose
        public RefInfo info;
    }

    public static class RefInfo {
        @Expose
        public String name;
        @Expose
        public String code;
    }
}
