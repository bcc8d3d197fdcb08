/*
 * Dispatches download event messages for the image preview on the looper it is built with. It
 * routes by what: 0 goes to the progress handler, 1 to failure, 2 to success and 3 to reset, all
 * on the activity. Any other what value is ignored.
 */
package jd.jszt.jimui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PreviewHandler extends Handler {
    final ActivityImagePreview preview;

    PreviewHandler(ActivityImagePreview preview, Looper looper) {
        super(looper);
        this.preview = preview;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                preview.onProgressMessage(msg);
                break;
            case 1:
                preview.onDownloadFailed(msg);
                break;
            case 2:
                preview.onDownloadSuccess(msg);
                break;
            case 3:
                preview.onDownloadReset(msg);
                break;
        }
    }
}
