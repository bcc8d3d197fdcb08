/*
 * This is not the http.model CardInfo of the same name; this one is a template item with a list of
 * CardField lines.
 */
package jd.jszt.chatmodel.common;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A link card item of a template message: title, subtitle, image, link and its key/value lines.
 */
public class CardInfo {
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
    public List<CardField> items;
}
