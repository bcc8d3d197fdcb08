/*
 * RecyclerView adapter showing GIF emoji records as an image and a localized name, and reporting
 * taps through EmojiSelectCallback. Each bound item view carries its MessageRecord as a tag; one
 * shared GifEmojiClickListener reads that tag and calls the callback set here.
 */
package jd.jszt.jimsmiley.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.bean.record.MessageRecord;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.net.FileUtils;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.cservice.thlib.R;

public final class GifEmojiAdapter extends RecyclerView.Adapter<GifEmojiAdapter.GifViewHolder> {
    private List<MessageRecord> emojis = new ArrayList<>();
    private final Context context;
    /**
     * Read once in the constructor, so a later locale change is not reflected until a new adapter
     * is built.
     */
    private final String localeTag;

    public GifEmojiAdapter(Context context) {
        this.context = context;
        this.localeTag = ServiceLocator.get(AppSettings.class).getLocaleTag();
    }

    /**
     * Replaces the whole list with a copy of the given records and redraws every item.
     */
    public void setEmojis(List<MessageRecord> records) {
        emojis.clear();
        emojis.addAll(records);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.jim_smiley_gif_panel_item, parent, false);
        GifViewHolder viewHolder = new GifViewHolder(view);
        // The same listener serves every row; it finds the tapped record through the tag set in
        // onBindViewHolder.
        viewHolder.itemView.setOnClickListener(itemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GifViewHolder holder, int position) {
        MessageRecord record = emojis.get(position);
        holder.itemView.setTag(record);
        // Shows the file at record.receiver when it exists locally, otherwise loads record.sender.
        ImageLoader.getInstance().displayImage(
                (FileUtils.exists(record.receiver) ? record.receiver : record.sender),
                holder.image, new ImageOptions());
        holder.name.setText(getDisplayName(record.properties));
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    /**
     * No properties map gives the generic tip text; otherwise the name for the current locale tag,
     * which is null when the map has no entry for it.
     */
    private String getDisplayName(@Nullable Map<String, String> properties) {
        if (properties == null) {
            return context.getString(R.string.jim_smiley_tip);
        }
        return properties.get(localeTag);
    }

    static final class GifViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        GifViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.smiley_gif_image);
            this.name = itemView.findViewById(R.id.smiley_gif_name);
        }
    }

    /**
     * Package-private so GifEmojiClickListener can read it; while null, taps are ignored.
     */
    EmojiSelectCallback selectCallback;
    private final View.OnClickListener itemClickListener = new GifEmojiClickListener(this);

    public void setSelectCallback(EmojiSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    public interface EmojiSelectCallback {
        void onEmojiSelected(MessageRecord record);
    }
}
