/*
 * The entries sit at body.data.entries, and onChatUpdate receives the whole answer.
 */
package jd.jszt.chatmodel.http.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The answer of the quick-entry request: the entries above the input (action 1 opens the target
 * link, 2 sends the target text, 3 opens the evaluation; type 1 marks the entry with a dot).
 */
public class QuickEntryConfig {
    @Expose
    public Body body;

    public static class Body {
        @Expose
        public int code;
        @Expose
        public Data data;
    }

    public static class Data {
        @Expose
        public List<QuickEntry> entries;
    }

    public static class QuickEntry {
        @Expose
        public int type;
        @Expose
        public String label;
        @Expose
        public String target;
        /**
         * For example, an entry with action 2 and target "hi" sends the text hi; type is separate
         * and only marks the entry.
         */
        @Expose
        public int action;
    }
}
