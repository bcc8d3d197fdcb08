/*
 * Gathers the records to send from the image select screen, then posts SendResultRunnable with the
 * list to the UI thread. Enabled entries of checkedRecords are copied in order. In single-select
 * mode with none enabled, the record under the current page is added when sendOriginal is set and
 * the record passes the video limits check.
 */
package jd.jszt.jimui.activity;

import java.util.ArrayList;

import jd.jszt.albumservice.model.BaseRecord;

final class CollectCheckedRunnable implements Runnable
{
    final ActivityImageSelect select;
    final boolean sendOriginal;

    CollectCheckedRunnable(ActivityImageSelect select, boolean sendOriginal)
    {
        this.select = select;
        this.sendOriginal = sendOriginal;
    }

    @Override
    public final void run()
    {
        ArrayList<BaseRecord> sendList = new ArrayList<>();
        // count is fixed before the loop. available starts equal to it and drops by one for each
        // disabled record, so it ends as the number of enabled records: five records with two
        // disabled give count 5 and available 3.
        int count = select.checkedRecords.size();
        int available = select.checkedRecords.size();
        for (int i = 0; i < count; i++)
        {
            BaseRecord baseRecord = select.checkedRecords.get(i);
            if (!baseRecord.isEnabled())
            {
                available--;
                continue;
            }
            sendList.add(baseRecord);
            select.checkedCount++;
        }
        if (select.selectMode == ActivityImageSelect.MODE_SINGLE && available == 0)
        {
            if (sendOriginal)
            {
                int index = -1;
                // In folder 0 the page index is also the index in checkedRecords; in any other
                // folder the current record's name is mapped back through indexOfPath.
                if (select.folderIndex == 0)
                    index = select.currentIndex;
                else
                {
                    BaseRecord record = select.folderRecords.get(select.currentIndex);
                    index = select.indexOfPath(record.getName());
                }
                // An index outside the checked list, including -1 from a failed lookup, ends the
                // run without posting any result.
                if (index < 0 || index >= count)
                    return;
                BaseRecord record = select.checkedRecords.get(index);
                if (!select.checkVideoLimits(record))
                    return;
                sendList.add(record);
            }
        }
        while (select.checkedCount != available) ; // wait for complete
        
        // The send button is updated and the message built and sent on the UI thread.
        select.runOnUiThread(new SendResultRunnable(this, sendList));
    }
}
