/*
 * Short-duration counterpart of ShowLongTextAtGravityTask: ToastUtils2 posts it to the main
 * handler, and it shows the text at the given gravity and skips a null context.
 */
package jd.jszt.jimui.util;

import android.content.Context;
import android.widget.Toast;

final class ShowShortTextAtGravityTask implements Runnable {
    private final Context context;
    private final String text;
    private final int gravity;

    ShowShortTextAtGravityTask(Context context, String text, int gravity) {
        this.context = context;
        this.text = text;
        this.gravity = gravity;
    }

    @Override
    public final void run() {
        if (null != context) {
            ToastUtils2.showTextToastAtGravity(context, text, Toast.LENGTH_SHORT, gravity);
        }
    }
}
