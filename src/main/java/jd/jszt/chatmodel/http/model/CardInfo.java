/*
 * The details sit at body.detail.items as CardContentDetail, the same type that CardContent holds.
 * onMessageUpdate receives this answer together with a message id.
 */
package jd.jszt.chatmodel.http.model;

import com.google.gson.annotations.Expose;

import java.util.List;

import jd.jszt.chatmodel.data.CardContent;

/**
 * The answer of the card-info request: code 1 and the card's details.
 */
public class CardInfo {
    @Expose
    public Body body;

    public static class Body {
        @Expose
        public int code;
        @Expose
        public Detail detail;
    }

    public static class Detail {
        @Expose
        public List<CardContent.CardContentDetail> items;
    }
}
