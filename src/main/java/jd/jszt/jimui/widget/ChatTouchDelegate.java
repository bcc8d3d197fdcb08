/*
 * Hooks touches on the chat list to close the input bar's panel and keyboard.
 */
package jd.jszt.jimui.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A touch on the chat list closes the input bar's panel and keyboard; the list still scrolls.
 */
public final class ChatTouchDelegate extends TouchDelegate {
    private final ChatBottomView bottomView;

    public ChatTouchDelegate(RecyclerView list, ChatBottomView bottomView) {
        // The empty Rect is never read, since onTouchEvent is fully overridden.
        super(new Rect(), list);
        this.bottomView = bottomView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            bottomView.hidePanel();
            bottomView.hideSoftInput();
        }
        // The touch is never consumed, so the event still reaches the list.
        return false;
    }
}
