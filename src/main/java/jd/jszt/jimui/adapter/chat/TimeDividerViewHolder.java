/*
 * Shows the time row above a message. The factory inflates the date-time layout, and bind puts the
 * TimeDivider's text into one TextView with no formatting of its own. The row takes no clicks.
 */
package jd.jszt.jimui.adapter.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.leftmessage.BaseMessageViewHolder;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;
import jd.jszt.jimui.model.TimeDivider;

/**
 * The time row above a message.
 */
final class TimeDividerViewHolder extends BaseMessageViewHolder<TimeDivider> {
    private final TextView timeTv;

    private TimeDividerViewHolder(View itemView) {
        super(itemView);
        timeTv = itemView.findViewById(R.id.tv_date_time);
    }

    /**
     * Each call returns a new factory. Its holders inflate jim_ui_date_time_msg unattached,
     * because RecyclerView attaches the view itself.
     */
    static ViewHolderFactory<TimeDivider, TimeDividerViewHolder> create() {
        return new ViewHolderFactory<TimeDivider, TimeDividerViewHolder>() {
            @NonNull
            @Override
            protected TimeDividerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new TimeDividerViewHolder(inflater.inflate(R.layout.jim_ui_date_time_msg, parent, false));
            }
        };
    }

    @Override
    public void bind(TimeDivider message) {
        // Stored through the base class first so the holder's message matches what is shown.
        super.bind(message);
        timeTv.setText(message.text);
    }

    /**
     * Empty because the base class requires onClick; no view here is wired to it.
     */
    @Override
    public void onClick(View v) {
    }
}
