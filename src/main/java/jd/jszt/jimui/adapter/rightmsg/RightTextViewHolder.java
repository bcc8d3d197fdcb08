/*
 * Draws a sent text message. bind shows the spanned text when there is one, else the plain
 * content, and shows a spinner or a resend button by the send state. bindPayload redraws the whole
 * row. A long press on the text opens a copy-and-recall menu built here in place of the base
 * recall menu.
 */
package jd.jszt.jimui.adapter.rightmsg;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.Gravity;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;
import jd.jszt.jimui.widget.HorizontalPopupMenu;

/**
 * A text this user sent, with its sending state; a long press offers copy and recall.
 */
public final class RightTextViewHolder extends BaseRightViewHolder {
    private final TextView contentTv;
    private final ProgressBar sendProgress;
    private final View sendFailButton;

    RightTextViewHolder(View itemView) {
        super(itemView);
        contentTv = itemView.findViewById(R.id.chat_message_content_right_tv);
        // LinkMovementMethod makes link spans in the text respond to taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Gives the text view the base long-press handling; the listener returns false, so link
        // taps still work.
        contentTv.setOnTouchListener(touchListener);
        sendProgress = itemView.findViewById(R.id.chat_message_right_send_pb);
        sendFailButton = itemView.findViewById(R.id.chat_message_right_send_fail_iv);
        sendFailButton.setOnClickListener(this);
    }

    public static ViewHolderFactory<ContentMessage, RightTextViewHolder> create() {
        return new ViewHolderFactory<ContentMessage, RightTextViewHolder>() {
            @NonNull
            @Override
            protected RightTextViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new RightTextViewHolder(inflater.inflate(R.layout.jim_ui_right_text_msg, parent, false));
            }
        };
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
        ContentMessage content = (ContentMessage) message;
        contentTv.setText(content.contentSpans != null ? content.contentSpans : content.content);
        // State 3 shows the progress bar and state 5 the resend button; any other state hides
        // both.
        sendProgress.setVisibility(content.info.state == 3 ? View.VISIBLE : View.GONE);
        sendFailButton.setVisibility(content.info.state == 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindPayload(ChatMessage message, android.os.Bundle payload) {
        // Any payload redraws everything, so a partial update costs the same as a full bind.
        bind(message);
    }

    @Override
    protected boolean onLongClick() {
        // Built on each long press and anchored on the text.
        HorizontalPopupMenu popup = new HorizontalPopupMenu(context);
        popup.getMenuInflater().inflate(R.menu.jim_ui_right_msg_menu_text, popup.getMenu());
        if (popup.buildPopup()) {
            popup.show(contentTv, Gravity.TOP, new HorizontalPopupMenu.ItemClickListener() {
                @Override
                public void onItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.jim_msg_action_copy) {
                        // Copies the plain content, not the spans.
                        presenter.controller.copyText(((ContentMessage) item).content);
                    } else if (menuItem.getItemId() == R.id.jim_msg_action_revoke) {
                        presenter.controller.revokeMessage(item);
                    }
                }
            }, null);
        }
        // Returning true stops the base class from also opening its recall menu, even when
        // buildPopup fails and nothing shows.
        return true;
    }
}
