/*
 * Builds rows for the message list by inflating the right-side common card layout and wrapping it
 * in a new RightCommonCardViewHolder. RightCommonCardViewHolder.create returns an instance of this
 * factory.
 */
package jd.jszt.jimui.adapter.rightmsg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.CardMessage;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;

final class RightCommonCardFactory extends ViewHolderFactory<CardMessage, RightCommonCardViewHolder> {
    @Override protected @NonNull RightCommonCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateView(inflater, parent);
    }

    @NonNull
    private static RightCommonCardViewHolder inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false inflates the view without attaching it, leaving that to the list that owns
        // the parent.
        View view = inflater.inflate(R.layout.jim_ui_right_commoncard_msg, parent, false);
        return new RightCommonCardViewHolder(view);
    }

}
