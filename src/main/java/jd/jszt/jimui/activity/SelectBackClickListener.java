/*
 * Click listener that sends the image select screen's back button through onBackPressed, giving it
 * the same handling as the system back key.
 */
package jd.jszt.jimui.activity;

import android.view.View;

final class SelectBackClickListener implements View.OnClickListener
{
    final ActivityImageSelect select;

    SelectBackClickListener(ActivityImageSelect select)
    {
        this.select = select;
    }

    @Override
    public final void onClick(View v)
    {
        select.onBackPressed();
    }
}
