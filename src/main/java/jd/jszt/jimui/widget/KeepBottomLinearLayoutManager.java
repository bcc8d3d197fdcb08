/*
 * Lays the chat list out from the bottom so a short list sits at the lower edge, and reset scrolls
 * to the last adapter position.
 */
package jd.jszt.jimui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The chat list's layout: rows stack from the bottom, and reset brings the newest row back into
 * view.
 */
public final class KeepBottomLinearLayoutManager extends LinearLayoutManager {

    public KeepBottomLinearLayoutManager(Context context) {
        super(context);
        setStackFromEnd(true);
    }

    public void reset() {
        // With no items the last position would be -1, so nothing is scrolled.
        if (getItemCount() > 0) {
            scrollToPosition(getItemCount() - 1);
        }
    }
}
