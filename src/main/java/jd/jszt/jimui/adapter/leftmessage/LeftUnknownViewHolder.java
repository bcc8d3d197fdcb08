/*
 * Shows any incoming ChatMessage as a text bubble holding a fixed "unknown message" string. It
 * reuses the left text layout and the same MessageStyle colours and size as LeftTextViewHolder,
 * and each bind overwrites the content whatever the message holds.
 */
package jd.jszt.jimui.adapter.leftmessage;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;

public final class LeftUnknownViewHolder extends BaseMessageViewHolder<ChatMessage> {

    /** 消息内容 */
    private TextView contentTv;

    LeftUnknownViewHolder(View itemView, byte ignored) {
        this(itemView);
    }

    @Override
    public final void bind(ChatMessage message) {
        super.bind(message);

        // 消息内容
        contentTv.setText(R.string.jim_ui_unknown_msg);
    }

    public static ViewHolderFactory<ChatMessage, LeftUnknownViewHolder> createFactory() {
        return new LeftUnknownViewHolderFactory();
    }

    /**
     * Unlike LeftTextViewHolder, this class attaches no link movement method and no touch listener
     * to the bubble.
     */
    private LeftUnknownViewHolder(View itemView) {
        super(itemView);

        // 消息内容
        contentTv = itemView.findViewById(R.id.chat_message_content_left_tv);
        ViewCompat.setBackground(contentTv, MessageStyle.getBubbleBackground());
        contentTv.setTextColor(MessageStyle.getTextColor());
        contentTv.setTextSize(MessageStyle.getTextSize());
    }

    @Override
    public final void onClick(View view) {
    }

}
