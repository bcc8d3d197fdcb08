/*
 * Gson model holding only themeData; @Expose marks it for Gson setups that skip unexposed fields.
 */
package jd.jszt.im.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The chat page's theme data (a JSON string) as the host hands it in; the screens pass it on.
 */
public class ChatTheme {
    @Expose
    @SerializedName("themeData")
    public String themeData;
}
