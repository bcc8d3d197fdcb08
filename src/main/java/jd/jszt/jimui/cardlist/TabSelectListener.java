/*
 * Keeps the ViewPager on the selected tab and bolds the selected tab's custom TextView, while the
 * tab being left returns to normal weight.
 */
package jd.jszt.jimui.cardlist;

import android.graphics.Typeface;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    final CardListDialog dialog;

    TabSelectListener(CardListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Skips setCurrentItem when the pager already shows this page, which is the case when
        // PageChangeListener caused the selection.
        if (dialog.viewPager.getCurrentItem() != position) {
            dialog.viewPager.setCurrentItem(tab.getPosition());
        }
        TextView view = (TextView) tab.getCustomView();
        if (view != null) view.setTypeface(null, Typeface.BOLD);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView view = (TextView) tab.getCustomView();
        if (view != null) view.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting only keeps the text bold; the pager does not move.
        TextView view = (TextView) tab.getCustomView();
        if (view != null) view.setTypeface(null, Typeface.BOLD);
    }
}
