/*
 * Serializable sticker record whose fields carry @Expose without @SerializedName, so their JSON
 * keys are the field names.
 */
package jd.jszt.chatmodel.incoming.sticker.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Map;

/**
 * The sticker an image message shows: its id in its pack, the pack (sendTime holds the tab id, as
 * in MessageRecord) and its localized descriptions.
 */
public class StickerInfo implements Serializable {
    @Expose
    public long seq;
    @Expose
    public long sendTime;
    /**
     * A missing extraMap key leaves this map null.
     */
    @Expose
    public Map<String, String> extraMap;
}
