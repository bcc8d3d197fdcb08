/*
 * File body; every field is @Expose, so the whole body goes through the stored JSON.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

/**
 * A file message (type 4).
 */
public class FileBean extends ChatMessage {
    @Expose
    public String url;
    @Expose
    public String name;
    @Expose
    public long size;
    @Expose
    public String fileType;
    @Expose
    public String description;
    @Expose
    public String md5;
    @Expose
    public String thumbnail;
}
