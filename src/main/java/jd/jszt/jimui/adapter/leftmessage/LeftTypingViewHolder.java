/*
 * Row for an incoming typing indicator (TypingMessage). It adds no views or binding of its own, so
 * its display comes from the inflated layout and the base class, and clicks do nothing.
 */
package jd.jszt.jimui.adapter.leftmessage;

import android.view.View;

import jd.jszt.jimui.adapter.message.ViewHolderFactory;
import jd.jszt.jimui.model.TypingMessage;

public final class LeftTypingViewHolder extends BaseMessageViewHolder<TypingMessage> {

    LeftTypingViewHolder(View itemView, byte ignored) {
        this(itemView);
    }

    public static ViewHolderFactory<TypingMessage, LeftTypingViewHolder> createFactory() {
        return new LeftTypingViewHolderFactory();
    }

    private LeftTypingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onClick(View view) {
    }

}
