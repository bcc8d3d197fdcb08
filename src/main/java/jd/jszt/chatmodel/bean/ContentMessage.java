/*
 * Text body whose @Expose fields go into the body JSON. contentSpans and textSpans are transient,
 * so they are never stored and are null after a message is read back by Gson or by Java
 * serialization.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A text message (type 1), or the notice left by a recall (type 10, contentType "revoke").
 * content is the text as sent; text is its translation, with translateState and textType telling
 * how far the translation went.
 */
public class ContentMessage extends ChatMessage {
    @Expose
    public String content;
    @Expose
    public List<String> mentions;
    @Expose
    public String language;
    @Expose
    public String locale;
    @Expose
    public long timestamp;
    @Expose
    public Attachment attachment;
    @Expose
    public String contentType;
    @Expose
    public long revokeTime;
    @Expose
    public long sentTime;
    @Expose
    public String text;
    /**
     * translateState and textType describe the translation held in text, not the original content.
     */
    @Expose
    public int translateState;
    @Expose
    public int textType;
    @Expose
    public String extra;
    @Expose
    public String extInfo;
    public transient CharSequence contentSpans;
    public transient CharSequence textSpans;
}
