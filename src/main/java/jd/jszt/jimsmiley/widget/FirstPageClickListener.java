/*
 * Click handler for the built-in tab's indicator that jumps the host's pager straight to position
 * 0 without animation.
 */
package jd.jszt.jimsmiley.widget;

import android.view.View;

final class FirstPageClickListener implements View.OnClickListener
{
    FirstPageClickListener(SmileyView smileyView)
    {
        this.host = smileyView;
    }
    
    @Override
    public final void onClick(View view)
    {
        this.host.pager.setCurrentItem(0, false);
    }

    final SmileyView host;
}
