/*
 * Forwards each pager page selection, whether swiped or set in code, to the host so the indicator
 * at the same index is highlighted.
 */
package jd.jszt.jimsmiley.widget;

import androidx.viewpager.widget.ViewPager;

final class PageSelectListener extends ViewPager.SimpleOnPageChangeListener
{
    PageSelectListener(SmileyView smileyView)
    {
        this.host = smileyView;
    }

    @Override
    public final void onPageSelected(int position)
    {
        this.host.selectIndicator(position);
    }

    final SmileyView host;
}
