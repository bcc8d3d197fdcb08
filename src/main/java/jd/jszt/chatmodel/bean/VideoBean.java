/*
 * Video body that, like FileContent, keeps the server, picked and device paths side by side. Its
 * uploadProgress is transient, so only the other fields are stored.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

/**
 * A video message (type 5). url is the video on the server, cover and thumbUrl its poster;
 * path is the picked file, localPath the video on this device, thumbPath its poster here.
 */
public class VideoBean extends ChatMessage {
    @Expose
    public String url;
    @Expose
    public String name;
    @Expose
    public long size;
    @Expose
    public long width;
    @Expose
    public long height;
    /**
     * duration is a double while time is a long; they are separate fields.
     */
    @Expose
    public double duration;
    @Expose
    public String cover;
    @Expose
    public String thumbUrl;
    @Expose
    public String format;
    @Expose
    public long time;
    @Expose
    public String path;
    @Expose
    public String localPath;
    @Expose
    public String thumbPath;
    @Expose
    public String fileName;
    @Expose
    public String tag;
    public transient int uploadProgress;
}
