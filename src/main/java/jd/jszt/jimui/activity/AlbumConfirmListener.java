/*
 * Click handler that asks the album to send its current selection when the confirm view is tapped.
 */
package jd.jszt.jimui.activity;

import android.view.View;

final class AlbumConfirmListener implements View.OnClickListener {
    final ActivityAlbum album;

    AlbumConfirmListener(ActivityAlbum album) {
        this.album = album;
    }

    @Override
    public final void onClick(View view) {
        album.sendSelected();
    }
}
