/*
 * Answer list body; items holds the choices, each with an id, a name and its msg.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A list of answers (type 1011): title, image (target), and the answers to pick.
 */
public class ReplyBean extends ChatMessage {
    @Expose
    public String title;
    @Expose
    public String target;
    @Expose
    public String targetText;
    @Expose
    public String mContxt;
    @Expose
    public List<Item> items;

    /**
     * The class is static nested, so Gson can create each item without an outer ReplyBean.
     */
    public static class Item {
        @Expose
        public String id;
        @Expose
        public String name;
        @Expose
        public String msg;
    }
}
