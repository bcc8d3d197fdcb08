/*
 * Runs on the main looper, so PreviewLayout's longPressed flag and its listener are touched on the
 * UI thread. The press counts as long only if message 0 is still queued when its time comes.
 */
package jd.jszt.jimui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0, sent 500 ms after the finger went down, marks the gesture a long press.
 */
final class LongPressHandler extends Handler {
    final PreviewLayout layout;

    LongPressHandler(PreviewLayout layout) {
        super(Looper.getMainLooper());
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == 0) {
            layout.longPressed = true;
            if (layout.longPressListener != null) {
                layout.longPressListener.onLongPress();
            }
        }
    }
}
