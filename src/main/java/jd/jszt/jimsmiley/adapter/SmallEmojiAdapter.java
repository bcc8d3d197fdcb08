/*
 * RecyclerView adapter for the small emoji grid: each EmojiRef is shown as a drawable, and taps on
 * the icon go through SmallEmojiClickListener to SmallEmojiSelectCallback.
 */
package jd.jszt.jimsmiley.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.cservice.thlib.R;
import jd.jszt.jimsmiley.model.EmojiRef;

public final class SmallEmojiAdapter extends RecyclerView.Adapter<SmallEmojiAdapter.SmallViewHolder> {
    private List<EmojiRef> emojis = new ArrayList<>();
    private Context context;

    public SmallEmojiAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the current list rather than replacing it, so calling it twice with the same list
     * shows every emoji twice.
     */
    public void setEmojis(List<EmojiRef> emojis) {
        this.emojis.addAll(emojis);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SmallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.jim_smiley_small_panel_item, parent, false);
        SmallViewHolder viewHolder = new SmallViewHolder(view);
        // The listener sits on the icon, not the whole row, because the icon is the view that
        // carries the EmojiRef tag.
        viewHolder.icon.setOnClickListener(itemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SmallViewHolder holder, int position) {
        EmojiRef ref = emojis.get(position);
        // ref.position is used directly as the drawable resource id.
        holder.icon.setImageResource(ref.position);
        holder.icon.setTag(ref);
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    static final class SmallViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;

        SmallViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.smiley_small_icon);
        }
    }

    /**
     * Read by SmallEmojiClickListener; while null, taps do nothing.
     */
    SmallEmojiSelectCallback selectCallback;
    private final View.OnClickListener itemClickListener = new SmallEmojiClickListener(this);

    public void setSelectCallback(SmallEmojiSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    public interface SmallEmojiSelectCallback {
        void onSmallEmojiSelected(EmojiRef ref);
    }
}
