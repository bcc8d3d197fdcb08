/*
 * Three @Expose strings, and Serializable like the message beans; type is a String here, unlike
 * the int message types.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The template of a template message: its type, template id and name.
 */
public class TemplateInfo implements Serializable {
    @Expose
    public String type;
    @Expose
    public String templateId;
    @Expose
    public String name;
}
