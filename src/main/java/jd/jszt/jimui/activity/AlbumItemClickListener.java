/*
 * Opens the image preview when an album item is picked, passing the current selection, the state
 * of the original checkbox, the picked position and the album config.
 */
package jd.jszt.jimui.activity;

import jd.jszt.jimui.util.ImagePreviewUtils;

final class AlbumItemClickListener implements jd.jszt.jimui.adapter.album.AlbumAdapter.OnItemPickListener {
    final ActivityAlbum album;

    AlbumItemClickListener(ActivityAlbum album) {
        this.album = album;
    }

    @Override
    public final void onItemPicked(int position) {
        ImagePreviewUtils.open(album, album.collectSelected(), false, 1,
            album.originalCheckBox.isChecked(), position, album.config);
    }
}
