package jd.jszt.chatmodel.bean.record;

import java.io.Serializable;
import java.util.Map;

/**
 * 聊天消息基本类
 */
public final class MessageRecord implements Serializable,Cloneable {

    /**
     * 发送者
     */
    public String sender;

    /**
     * 接收者
     */
    public String receiver;

    /**
     * 消息发送时间
     */
    public long sendTime;

    /**
     * 消息内容
     */
    public String body;

    /**
     * 扩展字段
     */
    public String extra;

    /**
     * 消息序号
     */
    public long seq;

    /**
     * 消息属性
     */
    public Map<String, String> properties;

}
