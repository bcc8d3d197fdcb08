/*
 * When the pager lands on a page, selects the matching tab. The position check skips tabs that are
 * already selected, so this listener and TabSelectListener do not trigger each other in a loop.
 */
package jd.jszt.jimui.cardlist;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final CardListDialog dialog;

    PageChangeListener(CardListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        if (dialog.tabLayout.getSelectedTabPosition() != position) {
            TabLayout.Tab tab = dialog.tabLayout.getTabAt(position);
            if (tab != null) tab.select();
        }
    }
}
