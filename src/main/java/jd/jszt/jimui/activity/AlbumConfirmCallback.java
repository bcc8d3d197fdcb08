/*
 * Handles the album toolbar's confirm action. It asks the album for the selected items. If there
 * are any, it returns them and the state of the original-quality check box to the calling activity
 * as an OK result, then closes the album.
 */
package jd.jszt.jimui.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import jd.jszt.cservice.ChatHost;
import jd.jszt.cservice.toolbar.ToolbarActionHolder;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.util.ToastUtils2;

final class AlbumConfirmCallback implements ToolbarActionHolder.OnConfirmListener
{
    final ActivityAlbum album;

    AlbumConfirmCallback(ActivityAlbum album)
    {
        this.album = album;
    }

    @Override
    public final void onConfirm(@Nullable ChatHost host)
    {
        ArrayList selected = album.collectSelected();
        // A null or empty selection keeps the album open and only shows a toast asking the user to
        // pick a picture; no result is set.
        if (selected == null || selected.isEmpty())
        {
            ToastUtils2.showShort(album, R.string.jim_ui_sel_pic_to_send);
            return;
        }
        
        boolean original = album.originalCheckBox.isChecked();
        
        Intent data = new Intent();
        // The caller reads these extras by key, so the strings "data" and "original" must match
        // the ones it uses.
        data.putExtra("data", selected);
        data.putExtra("original", original);
        album.setResult(Activity.RESULT_OK, data);
        album.finish();
    }
}
