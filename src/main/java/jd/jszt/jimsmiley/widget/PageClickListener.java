/*
 * Click handler for a downloaded tab's indicator that looks up the tab's current pager position by
 * its id, so it still works after other tabs are removed.
 */
package jd.jszt.jimsmiley.widget;

import android.view.View;

final class PageClickListener implements View.OnClickListener
{
    PageClickListener(SmileyView view, int id)
    {
        this.host = view;
        this.id = id;
    }

    @Override
    public final void onClick(View view)
    {
        int position = this.host.adapter.findTabPosition(this.id);
        // findTabPosition returns -1 when the tab is no longer in the adapter, and the click is
        // then ignored.
        if (position != -1)
        {
            this.host.pager.setCurrentItem(position, false);
        }
    }

    final SmileyView host;
    final int id;
}
