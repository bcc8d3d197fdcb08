/*
 * One line is a key plus a Value wrapper holding the shown text; Value is static nested, so Gson
 * can build it.
 */
package jd.jszt.chatmodel.common;

import com.google.gson.annotations.Expose;

/**
 * A key/value line of a template card.
 */
public class CardField {
    @Expose
    public String key;
    @Expose
    public Value value;

    public static class Value {
        @Expose
        public String text;
    }
}
