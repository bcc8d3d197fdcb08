/*
 * Runnable that hides the image select screen's selected-item indicator strip by setting it to
 * GONE.
 */
package jd.jszt.jimui.activity;

import android.view.View;

final class HideProgressRunnable implements Runnable
{
    final ActivityImageSelect select;

    HideProgressRunnable(ActivityImageSelect select)
    {
        this.select = select;
    }

    @Override
    public final void run()
    {
        select.scrollView.setVisibility(View.GONE);
    }
}
