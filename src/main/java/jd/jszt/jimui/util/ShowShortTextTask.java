/*
 * Runnable that ToastUtils2.showShort posts for text from off the main thread; when run, it shows
 * a short toast unless the context is null.
 */
package jd.jszt.jimui.util;

import android.content.Context;
import android.widget.Toast;

final class ShowShortTextTask implements Runnable {
    private final Context context;
    private final String text;

    ShowShortTextTask(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public final void run() {
        if (null != context) {
            ToastUtils2.showToast(context, text, Toast.LENGTH_SHORT);
        }
    }
}
