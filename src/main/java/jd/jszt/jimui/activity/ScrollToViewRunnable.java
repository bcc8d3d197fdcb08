/*
 * Runnable that keeps a target view and, when run, scrolls the image select screen's indicator
 * strip to it through scrollIndicatorTo.
 */
package jd.jszt.jimui.activity;

import android.view.View;

final class ScrollToViewRunnable implements Runnable
{
    final ActivityImageSelect select;
    final View view;

    ScrollToViewRunnable(ActivityImageSelect select, View view)
    {
        this.select = select;
        this.view = view;
    }

    @Override
    public final void run()
    {
        select.scrollIndicatorTo(view);
    }
}
