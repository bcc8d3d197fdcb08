/*
 * Shows a system notice row. The factory inflates its layout, and bind writes the request's text
 * into a single TextView. The row reacts to no clicks.
 */
package jd.jszt.jimui.adapter.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.ChatSendRequest;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.leftmessage.BaseMessageViewHolder;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;

/**
 * A system message (type 10000): its text in the middle of the list.
 */
final class SystemViewHolder extends BaseMessageViewHolder<ChatSendRequest> {
    private final TextView systemTv;

    private SystemViewHolder(View itemView) {
        super(itemView);
        systemTv = itemView.findViewById(R.id.tv_system);
    }

    /**
     * Each call returns a new factory. Its holders inflate jim_ui_sys_msg without attaching it to
     * the parent, since RecyclerView adds the view itself.
     */
    static ViewHolderFactory<ChatSendRequest, SystemViewHolder> create() {
        return new ViewHolderFactory<ChatSendRequest, SystemViewHolder>() {
            @NonNull
            @Override
            protected SystemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new SystemViewHolder(inflater.inflate(R.layout.jim_ui_sys_msg, parent, false));
            }
        };
    }

    @Override
    public void bind(ChatSendRequest message) {
        super.bind(message);
        // super.bind stores the message first so the base class holds the same one that is shown;
        // the text is set as it comes.
        systemTv.setText(message.text);
    }

    /**
     * Left empty because the base class is a click listener; no view in this row is registered
     * with it.
     */
    @Override
    public void onClick(View v) {
    }
}
