/*
 * The same bar toggle as ToggleCallback, but reached through the PagerSetupRunnable that installed
 * it on the pager adapter. Each tap flips barsHidden, then shows or hides the bars to match, so
 * two taps bring the bars back to where they started.
 */
package jd.jszt.jimui.activity;

import jd.jszt.jimui.adapter.album.ImagePagerAdapter;

final class ToggleCallbackFromPager implements ImagePagerAdapter.ToggleListener
{
    final PagerSetupRunnable pagerSetup;

    ToggleCallbackFromPager(PagerSetupRunnable pagerSetup)
    {
        this.pagerSetup = pagerSetup;
    }

    @Override
    public final void onToggle()
    {
        if (pagerSetup.loadCallback.select.barsHidden)
        {
            pagerSetup.loadCallback.select.barsHidden = false;
            pagerSetup.loadCallback.select.showBars();
        }
        else
        {
            pagerSetup.loadCallback.select.barsHidden = true;
            pagerSetup.loadCallback.select.hideBars();
        }
    }
}
