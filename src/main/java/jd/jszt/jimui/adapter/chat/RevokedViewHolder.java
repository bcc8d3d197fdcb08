/*
 * Draws a recalled-message row. bind picks the wording by whether this user sent the message, and
 * shows the edit link only for one's own recalled ContentMessage that still has content. A tap on
 * that link hands the recalled text to the chat controller's appendInput. onClick relies on bind
 * having shown the link only in that case.
 */
package jd.jszt.jimui.adapter.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.ContentMessage;
import jd.jszt.chatmodel.common.MessageTypeUtil;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.leftmessage.BaseMessageViewHolder;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;

/**
 * A recalled message (type 10): who recalled it; one's own recalled text can be edited again,
 * which puts it back into the input.
 */
final class RevokedViewHolder extends BaseMessageViewHolder<ChatMessage> {
    private final TextView revokeTv;
    private final TextView editTv;

    private RevokedViewHolder(View itemView) {
        super(itemView);
        revokeTv = itemView.findViewById(R.id.tv_revoke);
        editTv = itemView.findViewById(R.id.tv_jump_operation);
        // The holder is its own click listener, and onClick tells the edit link apart by identity.
        editTv.setOnClickListener(this);
    }

    static ViewHolderFactory<ChatMessage, RevokedViewHolder> create() {
        return new ViewHolderFactory<ChatMessage, RevokedViewHolder>() {
            @NonNull
            @Override
            protected RevokedViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new RevokedViewHolder(inflater.inflate(R.layout.jim_ui_revoke_msg, parent, false));
            }
        };
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
        // The sender side comes from the message type and drives both the wording and the edit
        // link.
        boolean own = MessageTypeUtil.isOutgoing(message.info.type);
        revokeTv.setText(own ? R.string.jim_ui_revoked_msg_by_you : R.string.jim_ui_revoked_msg_by_others);
        // All three checks matter: others' recalls get no link, only ContentMessage carries text,
        // and a null content leaves nothing to put back.
        editTv.setVisibility(own && message instanceof ContentMessage && ((ContentMessage) message).content != null
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == editTv) {
            // The cast holds because the link is visible only for a ContentMessage with non-null
            // content.
            controller.appendInput(((ContentMessage) message).content);
        }
    }
}
