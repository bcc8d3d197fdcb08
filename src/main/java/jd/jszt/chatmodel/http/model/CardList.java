/*
 * The details sit at body.data.messages, one page chosen by pageIndex. requestId ties the page to
 * the card it was asked for, and onTimedEvent receives the answer.
 */
package jd.jszt.chatmodel.http.model;

import com.google.gson.annotations.Expose;

import java.util.List;

import jd.jszt.chatmodel.data.CardContent;

/**
 * The answer of the card-list request: one page of cards for the card (requestId) asked for.
 */
public class CardList {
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
        public long requestId;
        @Expose
        public int pageIndex;
        @Expose
        public List<CardContent.CardContentDetail> messages;
    }
}
