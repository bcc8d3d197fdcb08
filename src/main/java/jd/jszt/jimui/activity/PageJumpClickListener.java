/*
 * Click handler for a selected-item indicator. The view's tag is an index into checkedRecords, and
 * the pager moves to the page in the current folder whose record has the same name.
 */
package jd.jszt.jimui.activity;

import android.text.TextUtils;
import android.view.View;

import jd.jszt.albumservice.model.BaseRecord;

final class PageJumpClickListener implements View.OnClickListener
{
    final ActivityImageSelect select;

    PageJumpClickListener(ActivityImageSelect select)
    {
        this.select = select;
    }

    @Override
    public final void onClick(View v)
    {
        // The tag must hold an Integer index into checkedRecords.
        int tag = (Integer) v.getTag();
        BaseRecord record = select.checkedRecords.get(tag);
        int index = -1;
        for (int i = 0; i < select.folderRecords.size(); i++)
        {
            BaseRecord pageRecord = select.folderRecords.get(i);
            if (TextUtils.equals(record.getName(), pageRecord.getName()))
            {
                index = i;
                break;
            }
        }
        // If no record in the current folder has that name, the pager stays on its page.
        if (index != -1)
            select.viewPager.setCurrentItem(index);
    }
}
