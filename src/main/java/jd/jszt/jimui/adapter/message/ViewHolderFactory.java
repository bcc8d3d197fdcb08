/*
 * Builds a row holder from an inflater and a parent. M names the message type the row binds.
 * Subclasses implement onCreateViewHolder, and callers go through the final create.
 */
package jd.jszt.jimui.adapter.message;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates the row of one kind of chat message.
 */
public abstract class ViewHolderFactory<M, VH extends RecyclerView.ViewHolder> {

    @NonNull
    public final VH create(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // create is final, so every factory builds its holders through this one path.
        return onCreateViewHolder(inflater, parent);
    }

    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);
}
