/*
 * Keeps the indicator dots of a ToolView in step with its ViewPager by restyling them each time a
 * page is selected. The scroll callbacks are left empty.
 */
package jd.jszt.jimui.widget.toolview;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import jd.jszt.cservice.thlib.R;

/**
 * <p>Description: 指示器监听</p>
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ToolView toolView;

    PageChangeListener(ToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Reads the ToolView's dots list, which ToolPagerAdapter rebuilds in setItems. The
        // selected index gets the dark dot and every other index the light one. With one page or
        // none the list is empty, so nothing changes.
        for (int i = 0; i < toolView.dots.size(); i++) {
            if (i == position) {
                toolView.dots.get(i).setImageResource(R.drawable.jim_ui_dot_gray_dark);
            } else {
                toolView.dots.get(i).setImageResource(R.drawable.jim_ui_dot_gray_light);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }
}
