/*
 * One body holds both what is offered for rating and what was answered. All of its fields are
 * @Expose, so both parts are written together.
 */
package jd.jszt.chatmodel.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * An evaluation invitation (type 1009): what may be rated until expireTime, and, once
 * submitted, the answer (detail text, chosen tags, stars, solved).
 */
public class ConsultSendRequest extends ChatMessage {
    @Expose
    public String msg;
    @Expose
    public String venderId;
    @Expose
    public String waiter;
    @Expose
    public String customer;
    @Expose
    public String appId;
    @Expose
    public int showStars;
    @Expose
    public int showSolved;
    /**
     * Each EvaluateLabel is a list of tag strings for one star count, so labels is a list of such
     * lists.
     */
    @Expose
    public ArrayList<EvaluateLabel> labels;
    @Expose
    public long expireTime;
    @Expose
    public int requireLabel;
    @Expose
    public int requireSolved;
    @Expose
    public String detail;
    /**
     * items is a raw ArrayList, so its elements come back as whatever Gson makes of the plain JSON
     * values.
     */
    @Expose
    public ArrayList items;
    @Expose
    public int position;
    @Expose
    public boolean flag;
}
