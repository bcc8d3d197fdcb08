/*
 * type is kept as a String, so values such as "-1" must be compared as text; i18nJson is raw JSON
 * text that still needs parsing.
 */
package jd.jszt.chatmodel.http.protocol.emoji;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One emoji set of the emoji list: type "-1" is the default set, "1" a dynamic one and "2" another;
 * i18nJson holds its name per locale tag.
 */
public class EmojiPackage implements Serializable {
    @Expose
    public int id;
    @Expose
    public String name;
    @Expose
    public String version;
    @Expose
    public String type;
    @Expose
    public String family;
    @Expose
    public int sort;
    @Expose
    public String icon;
    @Expose
    public String i18nJson;
}
