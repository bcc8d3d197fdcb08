/*
 * Runnable that ToastUtils2 posts to its main handler so a long toast of a string resource at a
 * given gravity appears on the UI thread; run skips a null context.
 */
package jd.jszt.jimui.util;

import android.content.Context;
import android.widget.Toast;

final class ShowLongResAtGravityTask implements Runnable {
    private final Context context;
    private final int resId;
    private final int gravity;

    ShowLongResAtGravityTask(Context context, int resId, int gravity) {
        this.context = context;
        this.resId = resId;
        this.gravity = gravity;
    }

    @Override
    public final void run() {
        if (null != context) {
            ToastUtils2.showResToastAtGravity(context, resId, Toast.LENGTH_LONG, gravity);
        }
    }
}
