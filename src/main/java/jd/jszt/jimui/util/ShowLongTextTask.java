/*
 * Main-thread runnable from ToastUtils2.showLong for text: it shows the stored text as a long
 * toast and skips a null context.
 */
package jd.jszt.jimui.util;

import android.content.Context;
import android.widget.Toast;

final class ShowLongTextTask implements Runnable {
    private final Context context;
    private final String text;

    ShowLongTextTask(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public final void run() {
        if (null != context) {
            ToastUtils2.showToast(context, text, Toast.LENGTH_LONG);
        }
    }
}
