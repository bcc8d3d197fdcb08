/*
 * Receives the loaded album folders for the image select screen and stores them. It takes the page
 * list of the current folder and the full list of folder 0, then posts PagerSetupRunnable to build
 * the pager on the UI thread.
 */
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
        select.recordLists.addAll(list);
        
        // With no folders, or a folderIndex past the end, nothing is set and the pager is never
        // set up.
        if (select.recordLists.isEmpty() || select.folderIndex >= select.recordLists.size())
            return;
        select.folderRecords = select.recordLists.get(select.folderIndex).getRecords();
        if (select.recordLists.size() > 0)
        {
            // Folder 0's records are copied into displayRecords and also appended to
            // checkedRecords, so indexes into checkedRecords follow folder 0's order.
            select.displayRecords = new ArrayList<>(select.recordLists.get(0).getRecords());
            select.checkedRecords.addAll(select.displayRecords);
        }
        
        select.runOnUiThread(new PagerSetupRunnable(this));
    }
}
