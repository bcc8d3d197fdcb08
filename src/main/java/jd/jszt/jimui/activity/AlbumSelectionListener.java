/*
 * Keeps the album's send button in step with the selection: enabled with a count label when
 * something is selected, otherwise disabled with the plain send label.
 */
package jd.jszt.jimui.activity;

import jd.jszt.cservice.thlib.R;

final class AlbumSelectionListener implements jd.jszt.jimui.adapter.album.AlbumAdapter.SelectionListener {
    final ActivityAlbum album;

    AlbumSelectionListener(ActivityAlbum album) {
        this.album = album;
    }

    @Override
    public final void onSelectionChanged(boolean hasSelection) {
        // When there is no selection, the adapter is not queried at all.
        if (!hasSelection) {
            album.sendButton.setEnabled(false);
            album.sendButton.setText(R.string.jim_ui_send);
            return;
        }

        int count = album.albumAdapter.getSelectedBundles().size();
        // A true flag with zero selected bundles still disables the button. With three bundles,
        // the label is formatted from jim_ui_send_count with 3.
        if (count > 0) {
            album.sendButton.setEnabled(true);
            album.sendButton.setText(album.getString(R.string.jim_ui_send_count, count));
        } else {
            album.sendButton.setEnabled(false);
            album.sendButton.setText(R.string.jim_ui_send);
        }
    }
}
