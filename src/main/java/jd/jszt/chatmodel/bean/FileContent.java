/*
 * Image body that records one image at several stages. These are the picked file (path), the
 * device copies (localPath and thumbPath) and the server copy (url), each with its own size
 * fields.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

import jd.jszt.chatmodel.incoming.sticker.model.StickerInfo;

/**
 * An image or GIF message (types 2 and 8). url is the image on the server, localPath the full
 * image on this device, thumbPath its thumbnail; path is the picked file before compression.
 */
public class FileContent extends ChatMessage {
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
    @Expose
    public String thumbnail;
    @Expose
    public String downloadPath;
    @Expose
    public String sourcePath;
    @Expose
    public int thumbWidth;
    @Expose
    public int thumbHeight;
    @Expose
    public String thumbPath;
    @Expose
    public String localPath;
    @Expose
    public String path;
    @Expose
    public StickerInfo sticker;
    @Expose
    public int scaledWidth;
    @Expose
    public int scaledHeight;
    @Expose
    public int displayWidth;
    @Expose
    public int displayHeight;
    /**
     * uploadProgress is transient, so it lives only in memory and is never part of the stored
     * body.
     */
    public transient int uploadProgress;
}
