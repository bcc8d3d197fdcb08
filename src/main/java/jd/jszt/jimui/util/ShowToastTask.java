/*
 * When run, shows a short toast centered on screen with the text of a string resource; the
 * constructor fixes the gravity to center.
 */
package jd.jszt.jimui.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

final class ShowToastTask implements Runnable {
    final Context context;
    final int messageId;
    final int gravity;

    ShowToastTask(Context context, int messageId) {
        this.context = context;
        this.messageId = messageId;
        gravity = Gravity.CENTER;
    }

    @Override
    public final void run() {
        // A null context skips the toast entirely.
        if (context != null) {
            ToastUtils2.showResToastAtGravity(context, messageId, Toast.LENGTH_SHORT, gravity);
        }
    }
}
