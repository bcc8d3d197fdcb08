/*
 * Fills a list of album folders, each RecordList row showing its name, its count and a thumbnail
 * of its first record, and reports taps by row position. setMenuItems copies the given folders
 * without redrawing, so the caller refreshes the list afterwards. Each bound row stores its
 * position as the view tag, which MenuViewHolder reads back on click and passes to the
 * OnMenuClickListener if one is set.
 */
package jd.jszt.jimui.adapter.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.cservice.thlib.R;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.albumservice.model.BaseRecord;
import jd.jszt.albumservice.model.RecordList;
import jd.jszt.albumservice.model.TimedRecord;

/**
 * 相册目录列表的适配器
 */
public final class AlbumPopMenuAdapter extends RecyclerView.Adapter<AlbumPopMenuAdapter.MenuViewHolder> {

    private Context context;
    private OnMenuClickListener clickListener;
    private List<RecordList> menuItems = new ArrayList<>();

    /**
     * 构造函数
     * @param c
     */
    public AlbumPopMenuAdapter(Context c) {
        this.context = c;
    }

    /**
     * 设置目录列表
     * @param items
     */
    public final void setMenuItems(ArrayList<RecordList> items) {
        // Copies into the adapter's own list, so later changes to the argument do not affect the
        // rows; no notify call is made.
        menuItems.clear();
        menuItems.addAll(items);
    }

    @NonNull
    @Override
    public final MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.jim_ui_album_pop_menu_item, parent,
            false);
        return new MenuViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        RecordList menu = menuItems.get(position);
        // The bind-time position is stored as the tag for onClick.
        holder.itemView.setTag(position);
        holder.title.setText(menu.getName());
        holder.pictureCount.setText(String.valueOf(menu.getCount()));
        // The thumbnail comes from the first record: a video prefers its non-empty key over its
        // name, as in AlbumAdapter, and any other record uses its name.
        if (menu.getRecords() != null && menu.getRecords().size() > 0) {
            BaseRecord record = menu.getRecords().get(0);
            String key = null;
            if (record instanceof TimedRecord) {
                TimedRecord video = (TimedRecord) record;
                key = !TextUtils.isEmpty(video.getKey()) ? video.getKey() : video.getName();
            } else {
                key = record.getName();
            }
            ImageLoader.getInstance().displayImage(key, holder.thumbnail, new ImageOptions());
        } else {
            // A folder with a null or empty record list clears the image so a recycled row does
            // not keep another folder's thumbnail.
            holder.thumbnail.setImageBitmap(null);
        }
    }

    @Override
    public final int getItemCount() {
        return menuItems.size();
    }

    /**
     * 设置点击监听器
     * @param listener
     */
    public final void setClickListener(OnMenuClickListener listener) {
        clickListener = listener;
    }

    /**
     * 菜单项监听器
     */
    public interface OnMenuClickListener {
        /**
         * 菜单项点击
         */
        void onMenuClick(int position);
    }

    /**
     * 自定义ViewHolder
     */
    public final class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;
        TextView pictureCount;
        TextView title;

        /**
         * 构造函数
         * @param itemView
         */
        public MenuViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            thumbnail = itemView.findViewById(R.id.thumbnailImage);
            pictureCount = itemView.findViewById(R.id.thumbnailPictureNumber);
            title = itemView.findViewById(R.id.thumbnailTitle);
        }

        @Override
        public final void onClick(View v) {
            // Unboxes the Integer tag written in onBindViewHolder; taps made before any listener
            // is set are dropped.
            int position = (Integer) v.getTag();
            if (clickListener != null) {
                clickListener.onMenuClick(position);
            }
        }
    }

}
