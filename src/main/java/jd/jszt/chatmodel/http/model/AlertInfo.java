/*
 * A flat answer: a success flag plus a Notice with a title and content; Notice is static nested,
 * so Gson can build it.
 */
package jd.jszt.chatmodel.http.model;

import com.google.gson.annotations.Expose;

/**
 * The answer of the alert request: the notice shown above the chat.
 */
public class AlertInfo {
    @Expose
    public boolean success;
    @Expose
    public Notice notice;

    public static class Notice {
        @Expose
        public String title;
        @Expose
        public String content;
    }
}
