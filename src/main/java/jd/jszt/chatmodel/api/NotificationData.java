/*
 * Describes one message notification: title, content, summary, the activity opened on tap, an
 * action string and an integer kind.
 */
package jd.jszt.chatmodel.api;

/**
 * 消息通知提醒数据
 *
 */
public interface NotificationData {

    /**
     * 通知标题
     */
    String getTitle();

    /**
     * 通知内容
     */
    Object getContent();

    /**
     * 通知摘要
     */
    String getSummary();

    /**
     * 通知点击后的activity
     */
    Class getActivityClass();

    String getAction();

    int getKind();
}
