/*
 * Creates LeftUnknownViewHolder instances from the same left text layout that LeftTextViewHolder
 * uses, so the content view id matches. The view is inflated against the parent but not attached,
 * and the zero byte is never read.
 */
package jd.jszt.jimui.adapter.leftmessage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;

final class LeftUnknownViewHolderFactory extends ViewHolderFactory {

    @NonNull
    @Override
    protected final RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View itemView = inflater.inflate(R.layout.jim_ui_left_text_msg, parent, false);
        return new LeftUnknownViewHolder(itemView, (byte) 0);
    }

}
