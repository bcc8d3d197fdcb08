/*
 * Receives the loaded record folders, stores them on the album, fills the folder menu, and shows
 * the first folder's records with that folder's name as the title.
 */
package jd.jszt.jimui.activity;

import java.util.ArrayList;

import jd.jszt.sync.RecordsCallback;
import jd.jszt.albumservice.model.BaseRecord;
import jd.jszt.albumservice.model.RecordList;

final class AlbumFolderListener implements RecordsCallback {
    final ActivityAlbum album;

    AlbumFolderListener(ActivityAlbum album) {
        this.album = album;
    }

    @Override
    public final void onRecordsLoaded(ArrayList<RecordList> records) {
        // Clearing before adding replaces the list rather than appending, so a repeated load does
        // not duplicate folders.
        album.recordList.clear();
        album.recordList.addAll(records);

        // With no folders, the adapters and the title keep their previous contents.
        if (album.recordList.isEmpty()) {
            return;
        }

        album.folderAdapter.setMenuItems(album.recordList);
        album.folderAdapter.notifyDataSetChanged();

        // A fresh list copies the first folder's records, and both setItems and addAlbumItems
        // receive that list.
        ArrayList<BaseRecord> items = new ArrayList<>();
        items.addAll(album.recordList.get(0).getRecords());
        album.albumAdapter.setItems(items);
        album.albumAdapter.addAlbumItems(items);
        album.albumAdapter.notifyDataSetChanged();
        album.titleView.setText(album.recordList.get(0).getName());
    }
}
