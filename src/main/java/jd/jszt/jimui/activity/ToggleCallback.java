/*
 * Pager tap listener that flips the image select screen's bars. barsHidden is updated before
 * showBars or hideBars runs, so it already names the state being moved to.
 */
package jd.jszt.jimui.activity;

import jd.jszt.jimui.adapter.album.ImagePagerAdapter;

final class ToggleCallback implements ImagePagerAdapter.ToggleListener
{
    final ActivityImageSelect select;

    ToggleCallback(ActivityImageSelect select)
    {
        this.select = select;
    }

    @Override
    public final void onToggle()
    {
        if (select.barsHidden)
        {
            select.barsHidden = false;
            select.showBars();
        }
        else
        {
            select.barsHidden = true;
            select.hideBars();
        }
    }
}
