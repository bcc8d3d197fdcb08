/*
 * Splits the tool items into pages of up to eight, each a four-column grid, and keeps a row of
 * indicator dots matching the page count. setItems replaces the items, refills the shared dots
 * list that the view's page listener reads, and notifies the pager. Because getItemPosition always
 * answers POSITION_NONE, every page is then rebuilt with a fresh ToolAdapter over its own slice.
 */
package jd.jszt.jimui.widget.toolview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.cservice.thlib.R;
import jd.jszt.cservice.tool.ToolItem;

/**
 * <p>Description: 横向滚动多页适配器</p>
 */
public final class ToolPagerAdapter extends PagerAdapter {
    /**
     * Eight items a page in a four-column grid fill two rows.
     */
    private static final int PAGE_SIZE = 8;
    private static final int SPAN_COUNT = 4;
    private static final int ROWS = 2;

    private final List<ToolItem> items = new ArrayList<>();
    private final LinearLayout indicator;
    /**
     * This is the same list object ToolView owns. It is cleared and refilled in place, never
     * replaced, so PageChangeListener always sees the current dots.
     */
    private final ArrayList<ImageView> dots;

    public ToolPagerAdapter(LinearLayout indicator, ArrayList<ImageView> dots) {
        this.indicator = indicator;
        this.dots = dots;
    }

    public final void setItems(List<ToolItem> items) {
        this.items.clear();
        this.items.addAll(items);

        indicator.removeAllViews();
        dots.clear();
        // Dots are made only for two or more pages. For example, 9 items give 2 pages and 2 dots,
        // while 8 or fewer leave the indicator empty.
        int count = getCount();
        if (count > 1) {
            Context context = indicator.getContext();
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These 5-pixel margins are raw pixel values.
                params.leftMargin = 5;
                params.rightMargin = 5;
                dot.setLayoutParams(params);
                // The first dot starts dark to mark page 0 until PageChangeListener restyles the
                // dots on a selection.
                dot.setImageResource(i == 0 ? R.drawable.jim_ui_dot_gray_dark : R.drawable.jim_ui_dot_gray_light);
                dots.add(dot);
                indicator.addView(dot);
            }
        }

        // The pager then asks getItemPosition for each page, and the POSITION_NONE answer makes it
        // rebuild them all.
        this.notifyDataSetChanged();
    }

    private void buildDots() {
        indicator.removeAllViews();
        dots.clear();
        int count = getCount();
        if (count <= 1) {
            return;
        }
        Context context = indicator.getContext();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            dot.setLayoutParams(params);
            dot.setImageResource(i == 0 ? R.drawable.jim_ui_dot_gray_dark : R.drawable.jim_ui_dot_gray_light);
            dots.add(dot);
            indicator.addView(dot);
        }
    }

    @Override
    public final int getCount() {
        // Rounds up: 0 items give 0 pages, 8 give 1 and 9 give 2.
        return items != null ? (int)Math.ceil(items.size() / (double)PAGE_SIZE) : 0;
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        // Inflated without attaching so it can be added explicitly below and returned as the
        // page's key.
        View pagerView = LayoutInflater.from(context).inflate(R.layout.jim_ui_tool_page_item, /*root*/container, /*attachToRoot*/false);

        RecyclerView rv = pagerView.findViewById(R.id.jim_item_panel_viewpager);
        rv.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));

        // For page 1 of 11 items, skip is 8 and limit is min(11, 16) = 11, so the grid shows items
        // 8 to 10.
        int skip = position * PAGE_SIZE;
        int limit = Math.min(items.size(), skip + PAGE_SIZE);
        // The subList is only a view of items. ToolAdapter copies it at once, so later changes in
        // setItems do not disturb pages already built.
        rv.setAdapter(new ToolAdapter(items.subList(skip, limit)));
        container.addView(pagerView);
        return pagerView;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * 返回 POSITION_NONE，数据刷新时重建所有页面
     */
    @Override
    public final int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
