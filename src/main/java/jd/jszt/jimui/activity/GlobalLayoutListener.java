/*
 * One-shot global layout listener that, after the first layout, records the window's visible
 * display bottom on the chat bottom view.
 */
package jd.jszt.jimui.activity;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActivityChatting chatting;

    GlobalLayoutListener(ActivityChatting chatting) {
        this.chatting = chatting;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregisters itself at once so it only acts on one layout pass. API 16 added
        // removeOnGlobalLayoutListener, and older levels use the deprecated name.
        if (Build.VERSION.SDK_INT > 15) {
            chatting.rootContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            chatting.rootContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        Rect frame = new Rect();
        chatting.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // An already nonzero visible bottom is kept; only the unset value 0 is filled from the
        // frame.
        if (chatting.chatBottomView.getVisibleBottom() == 0) {
            chatting.chatBottomView.setVisibleBottom(frame.bottom);
        }
    }
}
