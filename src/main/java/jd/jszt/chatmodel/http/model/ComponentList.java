/*
 * The items sit at body.items, each with a name, icon, id and link; EventCallback's onChatNotice
 * receives this answer.
 */
package jd.jszt.chatmodel.http.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The answer of the component-list request: the card lists a vender offers.
 */
public class ComponentList {
    @Expose
    public Body body;

    public static class Body {
        @Expose
        public int code;
        @Expose
        public List<Item> items;
    }

    /**
     * The class is static nested, so Gson can create items without a ComponentList.
     */
    public static class Item {
        @Expose
        public String name;
        @Expose
        public String iconUrl;
        @Expose
        public String id;
        @Expose
        public String link;
    }
}
