/*
 * Backs a RecyclerView grid of album photos, GIFs and videos and tracks a numbered selection of up
 * to nine items. Two lists are kept: items is what is displayed, while the positions in
 * albumItems, the full album, serve as the keys of selectedBundles. Each selected record is marked
 * enabled and its status holds its 1-based pick order, mirrored in the "selNum" of its Bundle.
 * Taps on the selection icon or number toggle selection in the view holder, renumber later picks
 * and notify every SelectionListener, while taps elsewhere go to the OnItemPickListener with the
 * display position. syncSelection and setItems rebuild state without redrawing, so the caller must
 * refresh the list.
 */
package jd.jszt.jimui.adapter.album;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.cservice.thlib.R;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.jimtraffic.util.StringUtils;
import jd.jszt.jimui.util.ToastUtils2;
import jd.jszt.sync.SyncController;
import jd.jszt.albumservice.model.BaseRecord;
import jd.jszt.albumservice.model.DefaultRecord;
import jd.jszt.albumservice.model.NamedRecord;
import jd.jszt.albumservice.model.TimedRecord;

/**
 * 相册界面适配器
 */
public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * 最多可以选择的图片数量
     */
    private final int maxSelectCount = 9;
    //选中的list
    private SparseArray<Bundle> selectedBundles = new SparseArray<>();
    //保存item
    private ArrayList<BaseRecord> items = new ArrayList<>();
    //图片单选中监听器
    private ArrayList<SelectionListener> selectListeners = new ArrayList<>();
    //点击监听器
    private OnItemPickListener pickListener;
    //全部图片的list，用于计算选中图片的下标
    private final ArrayList<BaseRecord> albumItems = new ArrayList<>();
    //定义上下文变量
    private Context context;
    //定义主题配置
    private final ThemeConfig config;
    //item的宽和高
    private int itemWidth, itemHeight;

    /**
     * 构造函数
     *
     * @param c           上下文
     * @param themeConfig 主题配置
     */
    public AlbumAdapter(Context c, ThemeConfig themeConfig) {
        context = c;
        config = themeConfig;
        // Each cell is square, with a side of one quarter of the screen width in pixels; 1080 px
        // wide gives 270 x 270. onCreateViewHolder applies these sizes to every inflated cell.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
        itemHeight = itemWidth;
    }

    /**
     * 设置点击监听器
     * @param listener
     */
    public final void setPickListener(OnItemPickListener listener) {
        // Called without a null check when the body of a cell is tapped, so it must be set before
        // the grid takes taps.
        pickListener = listener;
    }

    /**
     * 添加record
     * @param record
     */
    private void addItem(BaseRecord record) {
        items.add(record);
    }

    /**
     * 同步图片
     * @param list
     */
    public final void setItems(List<BaseRecord> list) {
        // Replaces the displayed records without calling any notify method, so the caller must
        // refresh the list; selectedBundles is left untouched.
        items.clear();
        items.addAll(list);
    }

    /**
     * 添加监听器
     * @param listener
     */
    public final void addSelectListener(SelectionListener listener) {
        // Listeners are never removed, and each one receives every selection change made in
        // onClick.
        selectListeners.add(listener);
    }

    @NonNull
    @Override
    public final AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.jim_ui_album_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The inflated layout params are overwritten so the cell size comes from the screen width,
        // not from the layout file.
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        view.setLayoutParams(layoutParams);
        return new AlbumViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        BaseRecord record = items.get(position);
        // The record is stored as the tag of each clickable view so AlbumViewHolder.onClick can
        // read it back and look up its indices by name.
        holder.selectedNum.setTag(record);
        holder.selectedIcon.setTag(record);
        holder.itemView.setTag(record);
        // Selected records show their pick number over a half-transparent black overlay (alpha
        // 0x80). Unselected ones show the plain selection icon with the number cleared, which also
        // resets state left on a recycled holder.
        if (record.isEnabled()) {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.selectedNum.setVisibility(View.VISIBLE);
            holder.selectedNum.setText(String.valueOf(record.getStatus()));
            ViewCompat.setBackground(holder.selectedNum, config.getSelectedBackground());
            holder.background.setBackgroundColor(0x80000000);
        } else {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.selectedNum.setVisibility(View.GONE);
            holder.selectedNum.setText("");
            ViewCompat.setBackground(holder.selectedNum, null);
            holder.background.setBackgroundColor(0x00000000);
        }
        // DefaultRecord is drawn as a GIF and TimedRecord as a video; anything else is cast to
        // NamedRecord, so any other BaseRecord subclass here throws ClassCastException.
        if (record instanceof DefaultRecord) {
            bindGifItem((DefaultRecord) record, holder);
        } else if (record instanceof TimedRecord) {
            bindVideoItem((TimedRecord) record, holder);
        } else {
            bindPhotoItem((NamedRecord) record, holder);
        }
    }

    /**
     * 同步已选中图片
     * @param bundles
     */
    public final void syncSelection(ArrayList<BaseRecord> bundles) {
        //初始化所有的图片的status
        for (BaseRecord record : items) {
            // Every displayed record is cleared first, so records missing from the given selection
            // lose their mark and number.
            record.setEnabled(false);
            record.setStatus(0);
        }

        selectedBundles.clear();
        // Each given record is matched by name to the first displayed record with that name. A
        // match copies its pick number and adds a Bundle keyed by indexInAlbums, which is -1 when
        // the name is absent from albumItems. Given records not shown in items are not stored at
        // all.
        for (BaseRecord bundle : bundles) {
            for (BaseRecord item : items) {
                String path = item.getName();
                if (TextUtils.equals(path, bundle.getName())) {
                    item.setEnabled(true);
                    item.setStatus(bundle.getStatus());
                    Bundle i = new Bundle();
                    i.putString("path", path);
                    i.putInt("selNum", bundle.getStatus());
                    selectedBundles.put(indexInAlbums(bundle), i);
                    break;
                }
            }
        }
    }

    /**
     * 绑定GIF图片
     */
    private static void bindGifItem(DefaultRecord record, AlbumViewHolder holder) {
        // The badges are set on every bind because holders are reused across GIFs, videos and
        // photos.
        holder.gifIcon.setVisibility(View.VISIBLE);
        holder.videoIcon.setVisibility(View.GONE);
        holder.videoDuration.setVisibility(View.GONE);
        ImageOptions options = new ImageOptions();
        options.asGif();
        ImageLoader.getInstance().displayImage(record.getName(), holder.photo, options);
    }

    /**
     * 绑定视频
     * @param record
     * @param holder
     */
    private static void bindVideoItem(TimedRecord record, AlbumViewHolder holder) {
        holder.gifIcon.setVisibility(View.GONE);
        holder.videoIcon.setVisibility(View.VISIBLE);
        holder.videoDuration.setVisibility(View.VISIBLE);

        // The duration comes from getStartTime, which formatDuration reads as milliseconds.
        holder.videoDuration.setText(formatDuration(record.getStartTime()));

        //优先加载缩略图
        String key = !TextUtils.isEmpty(record.getKey()) ? record.getKey() : record.getName();
        ImageOptions options = new ImageOptions();
        ImageLoader.getInstance().displayImage(key, holder.photo, options);
    }

    /**
     * 绑定图片
     * @param record
     * @param holder
     */
    private static void bindPhotoItem(NamedRecord record, AlbumViewHolder holder) {
        holder.gifIcon.setVisibility(View.GONE);
        holder.videoIcon.setVisibility(View.GONE);
        holder.videoDuration.setVisibility(View.GONE);

        // Nothing is loaded when StringUtils.isNull reports the name as null.
        if (!StringUtils.isNull(record.getName())) {
            ImageOptions options = new ImageOptions();
            ImageLoader.getInstance().displayImage(record.getName(), holder.photo, options);
        }
    }

    /**
     * 绑定选中状态
     * @param record
     * @param holder
     */
    private void bindItemView(BaseRecord record, AlbumViewHolder holder) {
        // Repeats the tagging and selection styling of onBindViewHolder for one record and holder
        // without touching the image or the type badges.
        holder.selectedNum.setTag(record);
        holder.selectedIcon.setTag(record);
        holder.itemView.setTag(record);
        if (record.isEnabled()) {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.selectedNum.setVisibility(View.VISIBLE);
            holder.selectedNum.setText(String.valueOf(record.getStatus()));
            ViewCompat.setBackground(holder.selectedNum, config.getSelectedBackground());
            holder.background.setBackgroundColor(0x80000000);
        } else {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.selectedNum.setVisibility(View.GONE);
            holder.selectedNum.setText("");
            ViewCompat.setBackground(holder.selectedNum, null);
            holder.background.setBackgroundColor(0x00000000);
        }
    }

    /**
     * formatDuration
     *
     * @param startTime long
     */
    private static String formatDuration(long startTime) {
        // Formats a millisecond count as a clock time in GMT so the device zone adds no offset:
        // 75000 gives 00:01:15. HH wraps at 24 hours, so 90000000 ms (25 h) gives 01:00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return sdf.format(startTime);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * 获取已经选中的
     * @return
     */
    public final SparseArray<Bundle> getSelectedBundles() {
        // Returns the live map, not a copy, keyed by album index with Bundles holding "path" and
        // "selNum"; changes made by the caller alter the adapter's selection state.
        return selectedBundles;
    }

    /**
     * 取消选中后，更新其后的选中序号
     * @param selIndex
     */
    private void onItemRemoved(int selIndex) {
        // Closes the gap left by a removed pick number: every record numbered above selIndex moves
        // down by one and its cell is redrawn. With picks 1, 2 and 3 and selIndex 2, the third
        // becomes 2. Unselected records hold status 0, so they are skipped when selIndex is 1 or
        // more.
        for (BaseRecord record : items) {
            if (record.getStatus() > selIndex) {
                record.setStatus(record.getStatus() - 1);
                notifyItemChanged(indexInItems(record));
            }
        }
        // The Bundles get the same shift so their selNum stays equal to the status of the matching
        // record; put writes the same Bundle back under its own key.
        for (int i = 0; i < selectedBundles.size(); i++) {
            Bundle bundle = selectedBundles.valueAt(i);
            int index = selectedBundles.keyAt(i);

            int selNumber = bundle.getInt("selNum");
            if (selNumber > selIndex) {
                selNumber--;
                bundle.putInt("selNum", selNumber);
            }
            selectedBundles.put(index, bundle);
        }
    }

    /**
     * 添加图片
     * @param records
     */
    public final void addAlbumItems(ArrayList<BaseRecord> records) {
        // Appends without checking for duplicates. Positions in this list are the keys of
        // selectedBundles, so while it is empty every key becomes -1.
        albumItems.addAll(records);
    }

    /**
     * 获取相册里的图片
     * @return
     */
    public final ArrayList<BaseRecord> getAlbumItems() {
        // Returns the adapter's own list, so changes made by the caller affect selection keys.
        return albumItems;
    }

    /**
     * 查找在全部图片中的下标
     * @param baseRecord
     * @return
     */
    private int indexInAlbums(BaseRecord baseRecord) {
        // Linear search by name that returns the first match or -1, so records with the same name
        // share one key.
        String o = baseRecord.getName();
        int index = 0;
        for (BaseRecord bundle : albumItems) {
            if (TextUtils.equals(bundle.getName(), o)) {
                return index;
            }
            index++;
        }
        return -1;
    }
    /**
     * 查找在当前展示列表中的下标
     * @param baseRecord
     * @return
     */
    private int indexInItems(BaseRecord baseRecord) {
        // The same name search over the displayed list; its result is used as the adapter position
        // for notifyItemChanged and for pick callbacks.
        String o = baseRecord.getName();
        int index = 0;
        for (BaseRecord bundle : items) {
            if (TextUtils.equals(bundle.getName(), o)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public interface OnItemPickListener {
        /**
         * Receives the display position of a cell whose body, not its selection badge, was tapped.
         */
        void onItemPicked(int selIndex);
    }


    /**
     * 定义ViewHolder
     */
    public final class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView photo;
        public ImageView selectedIcon;
        public View background;
        public ImageView gifIcon;
        public ImageView videoIcon;
        public TextView videoDuration;
        public TextView selectedNum;

        private final long maxDurationMs;
        private final long maxDurationSec;
        private final long maxSizeBytes;
        private final long maxSizeMb;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.item_image_grid_photo);
            selectedIcon = itemView.findViewById(R.id.item_image_grid_selected);
            // The selection icon, the number and the whole cell share this listener, and onClick
            // tells them apart by view id.
            selectedIcon.setOnClickListener(this);

            background = itemView.findViewById(R.id.item_image_grid_bg);
            gifIcon = itemView.findViewById(R.id.item_image_gif_icon);
            videoIcon = itemView.findViewById(R.id.item_image_video_icon);
            videoDuration = itemView.findViewById(R.id.item_image_video_duration);
            selectedNum = itemView.findViewById(R.id.item_image_grid_selected_num);
            selectedNum.setOnClickListener(this);

            itemView.setOnClickListener(this);

            // Limits are read once per holder: maxDurationMs from getSyncInterval and maxSizeBytes
            // from getRetryDelay. The seconds and megabyte forms only feed toast text, and integer
            // division drops the remainder, so 60000 ms shows as 60 and 10485760 bytes as 10.
            SyncController controller = ServiceLocator.get(SyncController.class);
            maxDurationMs = controller.getSyncInterval();
            maxDurationSec = maxDurationMs / TimeUnit.SECONDS.toMillis(1);

            maxSizeBytes = controller.getRetryDelay();
            maxSizeMb = maxSizeBytes / 1024 / 1024;
        }

        @Override
        public final void onClick(View v) {
            // The tag set in onBindViewHolder gives the record. index is its key in
            // selectedBundles and adapterPosition its place in items, both found by name.
            int viewId = v.getId();
            BaseRecord record = (BaseRecord) v.getTag();
            int index = indexInAlbums(record);
            int adapterPosition = indexInItems(record);
            if (viewId == R.id.item_image_grid_selected
                || viewId == R.id.item_image_grid_selected_num) {
                // At nine picks a new selection is refused with a toast, but a selected record can
                // still be unpicked.
                if (selectedBundles.size() >= maxSelectCount && !record.isEnabled()) {
                    ToastUtils2.showShort(context, context.getString(R.string.jim_ui_max_send_pic_count));
                    return;
                }

                // Videos over the duration or size limit are rejected before the selection flag
                // flips.
                if (!validateVideo(record)) {
                    return;
                }

                record.setEnabled(!record.isEnabled());
                if (record.isEnabled()) {
                    // 把选中的图片add到selectedBundles中，然后刷新
                    int statusIndex = selectedBundles.size() + 1;
                    // The new record takes the next pick number, size + 1 counted before it is
                    // added, so with two picks it becomes 3.
                    record.setStatus(statusIndex);
                    Bundle item = new Bundle();
                    item.putString("path", record.getName());
                    item.putInt("selNum", statusIndex);
                    selectedBundles.put(index, item);
                } else {
                    //移除
                    selectedBundles.remove(index);

                    // The old number is saved before status is zeroed so onItemRemoved knows which
                    // later picks to renumber.
                    int selIndex = record.getStatus();
                    // 暂时未被选中
                    record.setStatus(0);
                    //更新其余的选中序号
                    onItemRemoved(selIndex);
                }
                //刷新适配器
                notifyItemChanged(adapterPosition);
                //选中数量发生变化
                for (SelectionListener listener : selectListeners) {
                    // 选中的照片的数量不为0
                    if (selectedBundles != null && selectedBundles.size() > 0) {
                        listener.onSelectionChanged(true);
                    } else {
                        listener.onSelectionChanged(false);
                    }
                }
            } else {
                // Any other tap, on the cell body, is reported with its display position; the
                // listener must already be set.
                pickListener.onItemPicked(adapterPosition);
            }
        }

        /**
         * Only a TimedRecord is checked: getStartTime is compared with maxDurationMs and
         * getEndTime with maxSizeBytes. The first limit exceeded shows its toast and returns
         * false.
         */
        private boolean validateVideo(BaseRecord record) {
            if (record instanceof TimedRecord) {
                Context c = itemView.getContext();
                TimedRecord video = (TimedRecord) record;
                if (video.getStartTime() > maxDurationMs) {
                    ToastUtils2.showShort(c, c.getString(R.string.jim_ui_album_toast_max_video_duration, maxDurationSec));
                    return false;
                } else if (video.getEndTime() > maxSizeBytes) {
                    ToastUtils2.showShort(c, c.getString(R.string.jim_ui_album_toast_max_video_size, maxSizeMb));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 已选中的监听器
     */
    public interface SelectionListener {
        /**
         * Called when selection changed.
         *
         * @param selectionChanged true if at least one item is selected, false otherwise.
         */
        void onSelectionChanged(boolean selectionChanged);
    }
}
