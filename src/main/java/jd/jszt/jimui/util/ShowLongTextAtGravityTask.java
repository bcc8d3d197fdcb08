/*
 * Runnable that ToastUtils2 posts to its main handler so a long text toast at a chosen gravity is
 * shown on the UI thread; a null context makes run do nothing.
 */
package jd.jszt.jimui.util;

import android.content.Context;
import android.widget.Toast;

final class ShowLongTextAtGravityTask implements Runnable {
    private final Context context;
    private final String text;
    private final int gravity;

    ShowLongTextAtGravityTask(Context context, String text, int gravity) {
        this.context = context;
        this.text = text;
        this.gravity = gravity;
    }

    @Override
    public final void run() {
        if (null != context) {
            ToastUtils2.showTextToastAtGravity(context, text, Toast.LENGTH_LONG, gravity);
        }
    }
}
