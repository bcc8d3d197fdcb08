/*
 * Shared fields for messages sent over the TCP channel: the identity fields and the local send
 * bookkeeping. Only id, type and aid carry @Expose, so a Gson instance set to require @Expose
 * serializes just those three, under the names given.
 */
package jd.jszt.jimcore.core.tcp.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Packet implements Serializable {
    /**
     * 新建
     */
    public static final int STATE_NEW = 0;

    /**
     * 发送中
     */
    public static final int STATE_SENDING = 1;

    /**
     * 发送完成
     */
    public static final int STATE_SENT = 2;

    /**
     * 发送失败
     */
    public static final int STATE_FAILED = 3;

    /**
     * 消息ID
     */
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("aid")
    public String aid;

    /**
     * send state, default is STATE_NEW
     */
    public int state = STATE_NEW;

    /**
     * 消息重试的次数
     */
    public int retryCount = 0;

    /**
     * 可以用来存放一些消息的标识
     */
    public int what = 0;

    /**
     * 消息时间戳
     */
    public long timestamp = 0;

    /**
     * 消息优先级
     */
    public int priority = PRIORITY_MIDDLE;

    /**
     * 普通优先级
     */
    public static final int PRIORITY_MIDDLE = 1;
}
