/*
 * A frame view that inflates the tool panel layout into itself and connects a ViewPager to a
 * ToolPagerAdapter and a row of indicator dots. The dots list held here is shared. The adapter
 * refills it whenever items are set, and PageChangeListener restyles it when the page changes.
 * setItems is how entries get shown.
 */
package jd.jszt.jimui.widget.toolview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import jd.jszt.cservice.thlib.R;
import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.jimui.widget.toolview.adapter.ToolPagerAdapter;

public class ToolView extends FrameLayout {
    /**
     * Package-visible so PageChangeListener can read it. The adapter holds this same instance, so
     * the field must not be reassigned.
     */
    ArrayList<ImageView> dots = new ArrayList<>();
    private ToolPagerAdapter pageAdapter;

    public ToolView(@NonNull Context context) {
        this(context, null);
    }

    public ToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Because a root is given, the layout's children become direct children of this frame and
        // the call returns this view itself.
        View inflated = inflate(context, R.layout.jim_ui_tool_view, /*root*/this);

        LinearLayout indicator = inflated.findViewById(R.id.jim_tool_indicator);
        pageAdapter = new ToolPagerAdapter(indicator, dots);
        ViewPager pager = inflated.findViewById(R.id.jim_tool_page);
        pager.setAdapter(pageAdapter);
        pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    private void setupPager(View inflated) {
        LinearLayout indicator = inflated.findViewById(R.id.jim_tool_indicator);
        pageAdapter = new ToolPagerAdapter(indicator, dots);
        ViewPager pager = inflated.findViewById(R.id.jim_tool_page);
        pager.setAdapter(pageAdapter);
        pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Forwards to the adapter, which rebuilds the dots and refreshes every page. It can be called
     * again to replace the whole list.
     */
    public final void setItems(List<ToolItem> items) {
        pageAdapter.setItems(items);
    }
}
