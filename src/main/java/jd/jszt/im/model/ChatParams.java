/*
 * Gson model of the chat launch JSON, adding user and entry fields to the inherited themeData.
 */
package jd.jszt.im.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The chat screen's launch JSON (the host's "data"): the user, the vender, the entry the chat was
 * opened from and the host's custom data.
 */
public class ChatParams extends ChatTheme {
    @Expose
    @SerializedName("pin")
    public String pin;
    @Expose
    @SerializedName("targetPin")
    public String targetPin;
    @Expose
    @SerializedName("venderId")
    public String venderId;
    /**
     * JSON keys differ from field names here: "entry" fills entrance and "extra" fills
     * customParam.
     */
    @Expose
    @SerializedName("entry")
    public String entrance;
    @Expose
    @SerializedName("extra")
    public String customParam;
}
