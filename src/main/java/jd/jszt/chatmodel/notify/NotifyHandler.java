/*
 * A contract for handlers that are initialized with a Context and then turn chat messages into
 * notifications.
 */
package jd.jszt.chatmodel.notify;

import android.content.Context;

import jd.jszt.chatmodel.bean.ChatMessage;

/**
 * 通知处理接口
 */
public interface NotifyHandler {
    /**
     * 处理一条消息的通知
     */
    void showNotification(ChatMessage msg);

    void initialize(Context context);
}
