/*
 * Gson model of a sticker pack: a version and a list of stickers, each with an id, a file name, a
 * url and a map of descriptions. @Expose matters only when Gson is built to exclude fields without
 * it.
 */
package jd.jszt.jimsmiley.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 表情包json
 *
 */
public class EmojiPack implements Serializable {

    @SerializedName("version")
    @Expose
    public int version;

    @SerializedName("stickers")
    @Expose
    public ArrayList<Sticker> stickers;

    public static final class Sticker implements Serializable{

        @SerializedName("id")
        @Expose
       public long stickerId;

        @SerializedName("fileName")
        @Expose
       public String fileName;

        @SerializedName("url")
        @Expose
       public String url;

        @SerializedName("desc")
        @Expose
       public Map<String, String> description;
    }

}
