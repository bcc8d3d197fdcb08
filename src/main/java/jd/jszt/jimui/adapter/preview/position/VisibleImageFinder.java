/*
 * Builds a VisibleImage describing where a message's view sits on screen. It records the top-left
 * corner from getLocationOnScreen, the view's size, its center point, the message id as key, and
 * whether that id matches the given source id.
 */
package jd.jszt.jimui.adapter.preview.position;

import android.text.TextUtils;
import android.view.View;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.jimui.adapter.preview.bean.VisibleImage;

/**
 * 计算视图在屏幕上的显示区域
 */
public final class VisibleImageFinder {


    public static VisibleImage find(String sourceId, View view, ChatMessage message) {

        VisibleImage image = new VisibleImage();
        int[] location = new int[2];

        view.getLocationOnScreen(location);

        image.key = message.info.msgId;

        image.left = location[0];
        image.top = location[1];

        image.width = view.getWidth();
        image.height = view.getHeight();

        // Integer division rounds the center down: left 100 and width 51 give x 125.
        image.x = image.left + image.width / 2;
        image.y = image.top + image.height / 2;

        // TextUtils.equals treats two nulls as equal, so a null source id also selects a message
        // whose id is null.
        image.selected = TextUtils.equals(sourceId, message.info.msgId);

        return image;
    }

}
