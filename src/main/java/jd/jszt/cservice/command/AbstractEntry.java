/*
 * Serializable base for JSON command payloads: public fields map by their serialized names, and
 * fromJson decodes a string into any subclass through the shared JsonCodec, then normalises the
 * user pin to lower case.
 */
package jd.jszt.cservice.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.jszt.util.json.JsonCodec;

public class AbstractEntry implements Serializable {

    private static final String TAG = "AbstractEntry";

    /**
     * 商家id
     */
    @Expose
    @SerializedName("venderId")
    public String venderId;

    /**
     * 商家的类型
     */
    @Expose
    @SerializedName("venderType")
    public int venderType = 0;

    /**
     * 自定义数据
     */
    @Expose
    @SerializedName("extra")
    public String extra;

    /**
     * 业务来源标识
     */
    @Expose
    @SerializedName("entry")
    public String entry;

    /**
     * 与venderId相对应的唯一标识
     */
    @Expose
    @SerializedName("referenceId")
    public String referenceId;

    /**
     * 消息文本内容
     */
    @Expose
    @SerializedName("sendTextMsg")
    public String sendTextMsg;

    /**
     * 用户的唯一标识
     */
    @Expose
    @SerializedName("pin")
    public String pin;


    /**
     * command命令
     */
    @Expose
    @SerializedName("command")
    public String command;

    private String toJson() {
        return JsonCodec.getInstance().toJson(this);
    }

    /**
     * Returns whatever the codec yields, which may be null; the pin is lowercased only when both
     * the entry and its pin are non-null, e.g. "UserA" becomes "usera".
     */
    public static <T extends AbstractEntry> T fromJson(String jsonStr, Class<T> clz) {
        AbstractEntry entry = JsonCodec.getInstance().fromJson(jsonStr, clz);
        if (entry != null && entry.pin != null) {
            entry.pin = entry.pin.toLowerCase();
        }
        // Unchecked cast back to T; it holds because the codec was asked to build clz.
        return (T) entry;
    }

    // Placeholder type for an opaque serialized body.
    final static class SerializableStub implements Serializable {}
}
