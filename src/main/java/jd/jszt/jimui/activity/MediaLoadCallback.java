package jd.jszt.jimui.activity;

import java.util.ArrayList;

import jd.jszt.albumservice.model.RecordList;
import jd.jszt.sync.RecordsCallback;

final class MediaLoadCallback implements RecordsCallback
{
    final ActivityImageSelect select;

    MediaLoadCallback(ActivityImageSelect select)
    {
        this.select = select;
    }

    @Override
    public final void onRecordsLoaded(ArrayList<RecordList> list)
    {
        // Albums accumulate across calls; nothing here clears them.
        select.albums.addAll(list);
        
        // No albums or an out-of-range album index leaves the pager unset.
        if (select.albums.isEmpty() || select.albumIndex >= select.albums.size())
            return;
        select.pageRecords = select.albums.get(select.albumIndex).getRecords();
        if (select.albums.size() > 0)
        {
            // Album 0 feeds checkedRecords whichever album is shown.
            select.albumRecords = select.albums.get(0).getRecords();
            select.checkedRecords.addAll(select.albumRecords);
        }
        
        select.runOnUiThread(new PagerSetupRunnable(this));
    }
}
