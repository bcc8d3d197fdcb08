/*
 * Runnable holding one record; when run it calls addIndicator with that record's name and the
 * record, adding its indicator to the strip.
 */
package jd.jszt.jimui.activity;

import jd.jszt.albumservice.model.BaseRecord;

final class SelectedItemRunnableB implements Runnable
{
    final ActivityImageSelect select;
    final BaseRecord item;

    SelectedItemRunnableB(ActivityImageSelect select, BaseRecord item)
    {
        this.select = select;
        this.item = item;
    }

    @Override
    public final void run()
    {
        select.addIndicator(item.getName(), item);
    }
}
