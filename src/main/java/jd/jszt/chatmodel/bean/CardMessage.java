/*
 * Adds the @Expose card body fields to ChatMessage. They are written to the body JSON, while the
 * inherited header fields carry no @Expose.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

import jd.jszt.chatmodel.data.CardContent;

/**
 * A card message (type 1010): an order or product card sent or received, or the prompt card of
 * a session. The card shows once its content is fetched by contentId, source and promptData.
 */
public class CardMessage extends ChatMessage {
    @Expose
    public CardContent card;
    @Expose
    public String cardKey;
    @Expose
    public long cardTime;
    @Expose
    public int cardType;
    @Expose
    public boolean urgent;
    @Expose
    public Attachment attachment;
    @Expose
    public String title;
    @Expose
    public String content;
    @Expose
    public String url;
    @Expose
    public boolean isAttachment;
    /**
     * contentId, promptData and source together are the lookup for the card's content; the
     * presenter's saveMessage takes the same three values.
     */
    @Expose
    public long contentId;
    @Expose
    public String promptData;
    @Expose
    public String source;
}
