package jd.jszt.chatmodel.notify;

import android.content.Context;

import jd.jszt.chatmodel.bean.ChatMessage;

/**
 * 通知显示器接口。
 */
public interface Notifier {

    /**
     * 初始化通知器（创建渠道等）。
     *
     * @param context 用于获取系统服务及包名
     */
    void initialize(Context context);

    /**
     * 弹出一条通知。
     *
     * @param chatMessage 要展示在通知上的消息
     */
    void showNotification(ChatMessage chatMessage);

    /**
     * 设置是否静音，静音时不弹通知。
     */
    void setMuted(boolean muted);
}
