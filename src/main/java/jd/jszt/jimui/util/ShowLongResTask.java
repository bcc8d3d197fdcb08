/*
 * Posted by ToastUtils2 to its main handler to show a long resource toast when the request comes
 * from off the main thread.
 */
package jd.jszt.jimui.util;

import android.content.Context;
import android.widget.Toast;

final class ShowLongResTask implements Runnable {
    private final Context applicationContext;
    private final Context context;
    private final int resId;

    ShowLongResTask(Context applicationContext, Context context, int resId) {
        this.applicationContext = applicationContext;
        this.context = context;
        this.resId = resId;
    }

    @Override
    public final void run() {
        // Only the application context is null-checked; the toast is built with the caller's
        // context held in the other field.
        if (null != applicationContext) {
            ToastUtils2.showResToast(context, resId, Toast.LENGTH_LONG);
        }
    }
}
