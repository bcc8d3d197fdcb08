/*
 * The nesting mirrors the JSON, so readers must null-check data and payload before reaching items;
 * onChatSignal receives the whole answer.
 */
package jd.jszt.chatmodel.http.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import jd.jszt.chatmodel.http.protocol.emoji.EmojiPackage;

/**
 * The emoji list: data.payload.items.
 */
public class EmojiListResponse {
    @Expose
    public Data data;

    public static class Data {
        @Expose
        public Payload payload;
    }

    public static class Payload {
        @Expose
        public List<EmojiPackage> items;
    }
}
