package jd.jszt.chatmodel.http.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The answer of the quick-entry request: the entries above the input (type 1 link, 2 send its
 * text, 3 evaluate).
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
        @Expose
        public String action;
    }
}
