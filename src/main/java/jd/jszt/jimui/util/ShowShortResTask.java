/*
 * Runnable from ToastUtils2.showShort for a resource id, which shows the resource as a short toast
 * on the main thread unless the context is null.
 */
package jd.jszt.jimui.util;

import android.content.Context;
import android.widget.Toast;

final class ShowShortResTask implements Runnable {
    private final Context context;
    private final int resId;

    ShowShortResTask(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    @Override
    public final void run() {
        if (null != context) {
            ToastUtils2.showResToast(context, resId, Toast.LENGTH_SHORT);
        }
    }
}
