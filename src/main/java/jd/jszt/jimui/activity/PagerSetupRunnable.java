/*
 * Runs on the UI thread after the album folders load and prepares the image select pager. It
 * clamps the current page and writes the page counter. It copies status and enabled state from
 * originalPaths onto checked records with the same name and fills the indicator strip. It gives
 * the folder records to the pager adapter and wires the page-change and tap-toggle listeners.
 * Finally it sets the bottom controls and the select check box for the record under the current
 * page.
 */
package jd.jszt.jimui.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import jd.jszt.albumservice.model.BaseRecord;
import jd.jszt.albumservice.model.NamedRecord;
import jd.jszt.albumservice.model.TimedRecord;

final class PagerSetupRunnable implements Runnable
{
    final MediaLoadCallback loadCallback;

    PagerSetupRunnable(MediaLoadCallback loadCallback)
    {
        this.loadCallback = loadCallback;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void run()
    {
        int pageCount = loadCallback.select.folderRecords.size();
        // An out-of-range currentIndex falls back to the first page; this includes any index when
        // the folder is empty.
        if (loadCallback.select.currentIndex < 0 || loadCallback.select.currentIndex >= pageCount)
            loadCallback.select.currentIndex = 0;
        
        // The counter is one-based: currentIndex 0 in a folder of 12 pages shows "1/12".
        loadCallback.select.titleIndicator.setText((loadCallback.select.currentIndex + 1) + "/" + pageCount);
        
        // For each checked record, every originalPaths entry with the same name copies its status
        // onto it and enables it. Its name is then stored in selectedPaths under the checked
        // record's index. Matching is by name alone.
        for (int i = 0; i < loadCallback.select.checkedRecords.size(); i++)
        {
            BaseRecord baseRecord = loadCallback.select.checkedRecords.get(i);
            int size = loadCallback.select.originalPaths.size();
            if (loadCallback.select.originalPaths.size() > 0)
            {
                for (int k = 0; k < size; k++)
                {
                    BaseRecord allRecord = loadCallback.select.originalPaths.get(k);
                    if (TextUtils.equals(baseRecord.getName(), allRecord.getName()))
                    {
                        baseRecord.setStatus(allRecord.getStatus());
                        baseRecord.setEnabled(true);
                        
                        loadCallback.select.selectedPaths.put(i, allRecord.getName());
                    }
                }
            }
        }
        
        // checkedItems is filled from the enabled originalPaths entries, not from the checked
        // records updated above, and each gets an indicator in the strip.
        for (BaseRecord baseRecord1 : loadCallback.select.originalPaths)
        {
            if (baseRecord1.isEnabled())
                loadCallback.select.checkedItems.add(baseRecord1);
        }
        
        // The strip is visible only when at least one item is checked.
        if (!loadCallback.select.checkedItems.isEmpty())
        {
            loadCallback.select.scrollView.setVisibility(View.VISIBLE);
            for (int j = 0; j < loadCallback.select.checkedItems.size(); j++)
            {
                loadCallback.select.addIndicator(loadCallback.select.checkedItems.get(j).getName(), loadCallback.select.checkedItems.get(j));
            }
        }
        else
            loadCallback.select.scrollView.setVisibility(View.GONE);
        
        // Pager positions are indexes into folderRecords, which the adapter now holds.
        loadCallback.select.pagerAdapter.setData(loadCallback.select.folderRecords);
        loadCallback.select.viewPager.setCurrentItem(loadCallback.select.currentIndex);
        
        loadCallback.select.viewPager.setOnPageChangeListener(loadCallback.select.new PageChangeListener());
        loadCallback.select.pagerAdapter.setToggleCallback(new ToggleCallbackFromPager(this));
        
        // As in the collector, folder 0 uses currentIndex directly, and other folders map the
        // current record to its checkedRecords index by name through indexOfPath.
        int baseIndex = -1;
        if (loadCallback.select.folderIndex == 0)
            baseIndex = loadCallback.select.currentIndex;
        else
        {
            BaseRecord curItem = loadCallback.select.folderRecords.get(loadCallback.select.currentIndex);
            baseIndex = loadCallback.select.indexOfPath(curItem.getName());
        }
        // A failed lookup or an empty checked list returns early, leaving the bottom controls and
        // the select check box as they were.
        if (baseIndex == -1 || loadCallback.select.checkedRecords.isEmpty())
            return;
        BaseRecord curItem = loadCallback.select.checkedRecords.get(baseIndex);
        if (TextUtils.isEmpty(curItem.getName()))
            return;
        // Timed records show only the play button. Named records show the original-size check box
        // and label, refreshing the size text when useOriginal is set. Any other record shows and
        // updates the GIF size view.
        if (curItem instanceof TimedRecord)
        {
            loadCallback.select.playButton.setVisibility(View.VISIBLE);
            loadCallback.select.originalCheckBox.setVisibility(View.GONE);
            loadCallback.select.originalTextView.setVisibility(View.GONE);
            loadCallback.select.gifSizeView.setVisibility(View.GONE);
        }
        else if (curItem instanceof NamedRecord)
        {
            loadCallback.select.playButton.setVisibility(View.GONE);
            loadCallback.select.originalCheckBox.setVisibility(View.VISIBLE);
            loadCallback.select.originalTextView.setVisibility(View.VISIBLE);
            loadCallback.select.gifSizeView.setVisibility(View.GONE);
            if (loadCallback.select.useOriginal)
                loadCallback.select.updateOriginalSize();
        }
        else
        {
            loadCallback.select.playButton.setVisibility(View.GONE);
            loadCallback.select.originalCheckBox.setVisibility(View.GONE);
            loadCallback.select.originalTextView.setVisibility(View.GONE);
            loadCallback.select.gifSizeView.setVisibility(View.VISIBLE);
            loadCallback.select.updateGifSize();
        }
        
        // The select check box mirrors the enabled flag of the current record.
        if (curItem.isEnabled())
            loadCallback.select.selectCheckBox.setChecked(true);
        else
            loadCallback.select.selectCheckBox.setChecked(false);
    }
}
