/*
 * Lets the chat tool panel send media picked from the in-app album. onClick opens ActivityAlbum
 * for a result under the item's request code. onActivityResult reads back the chosen records and
 * sends each one through the host's controller. Reading external storage is the one permission it
 * declares.
 */
package jd.jszt.jimui.widget.toolview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import jd.jszt.albumservice.model.BaseRecord;
import jd.jszt.albumservice.model.TimedRecord;
import jd.jszt.cservice.ChatHost;
import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.jimui.activity.ActivityAlbum;
import jd.jszt.jimui.activity.ChatController;

final class AlbumAction extends ToolItem.Action {
    @Override
    public final String[] permissions() {
        return new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    @Override
    public final void onClick(@NonNull ToolItem item, @NonNull ChatHost host) {
        Activity activity = host.getActivity();
        Intent intent = new Intent(activity, ActivityAlbum.class);
        activity.startActivityForResult(intent, item.requestCode);
    }

    @Override
    public final void onActivityResult(@NonNull ChatHost host, int resultCode, @Nullable Intent data) {
        if (Activity.RESULT_OK != resultCode || data == null) {
            return ;
        }
        // The album returns its picks as a serializable list under "data". A cancelled result, a
        // missing intent or an empty list returns here before anything is sent.
        List<BaseRecord> records = (List<BaseRecord>) data.getSerializableExtra("data");
        if (records == null || records.isEmpty()) {
            return;
        }
        // One "original" flag, false when absent, applies to every image in the batch. Timed
        // records never read it.
        boolean isOriginal = data.getBooleanExtra("original", false);

        // The host must also be a ChatController, or this cast throws ClassCastException.
        ChatController controller = (ChatController) host;
        // Records are routed by type. Timed records go to sendVideo with their start and
        // end times. All others go to sendImage with their text and the single "original"
        // flag read above.
        for (BaseRecord record : records) {
            String path = record.getName();
            if (record instanceof TimedRecord) {
                TimedRecord timedRecord = (TimedRecord) record;
                controller.sendVideo(path, timedRecord.getStartTime(), timedRecord.getEndTime());
            } else {
                controller.sendImage(path, isOriginal, record.getText());
            }
        }
    }
}
