/*
 * Pager adapter for full-screen record previews. setData replaces its own record list and
 * refreshes the pager. instantiateItem inflates a zoomable PhotoView page for each position and
 * loads the record's image into it, and destroyItem removes that page. Each page view is also its
 * own key object, which isViewFromObject relies on.
 */
package jd.jszt.jimui.adapter.album;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.albumservice.model.BaseRecord;
import jd.jszt.albumservice.model.TimedRecord;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.cservice.thlib.R;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The select screen's pages: each record full screen (a video by its thumbnail when it has one).
 * A tap on a page asks the toggle callback to show or hide the bars.
 */
public final class ImagePagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<BaseRecord> records = new ArrayList<>();
    private ToggleListener toggleCallback;

    public ImagePagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<BaseRecord> data) {
        // Copies the entries into the adapter's own list, so later changes to data do not reach
        // the pager.
        records.clear();
        records.addAll(data);
        notifyDataSetChanged();
    }

    public List<BaseRecord> getData() {
        // Returns the adapter's own list, not a copy. Changing it without notifyDataSetChanged
        // leaves the pager out of step.
        return records;
    }

    public void setToggleCallback(ToggleListener toggleCallback) {
        this.toggleCallback = toggleCallback;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.jim_ui_gallery_layout_image_preview_content, container, false);
        PhotoView image = page.findViewById(R.id.layout_image_preview_image);
        BaseRecord record = records.get(position);
        // The record's name is the default image source. A TimedRecord with a non-empty key uses
        // that key instead.
        String source = record.getName();
        if (record instanceof TimedRecord && !TextUtils.isEmpty(((TimedRecord) record).getKey())) {
            source = ((TimedRecord) record).getKey();
        }
        ImageLoader.getInstance().displayImage(source, image, new ImageOptions());
        image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The toggle callback is optional, and with none set a tap does nothing.
                if (toggleCallback != null) {
                    toggleCallback.onToggle();
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view, so it is removed directly.
        container.removeView((View) object);
    }

    public interface ToggleListener {
        void onToggle();
    }
}
