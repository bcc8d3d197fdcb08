/*
 * Shows toasts built from jim_ui_toast_layout through one shared static Toast. The public methods
 * switch to the application context, then show the toast at once on the main thread or post a task
 * holding the arguments to a main-looper handler. Each task calls back into the package-private
 * show methods. Every show inflates a fresh view and reuses the same Toast, so a new call replaces
 * the text and duration of the last one.
 */
package jd.jszt.jimui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jd.jszt.cservice.thlib.R;

public final class ToastUtils2 {

    /**
     * Created on the first show with that call's context and reused after that; the public methods
     * touch it only from the main thread.
     */
    private static Toast toast;

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context must be non-null, because getApplicationContext is called on it first; the
     * thread identity test chooses between a direct show and a post.
     */
    public static void showLong(Context context, String msg) {
        final Context applicationContext = context.getApplicationContext();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToast(applicationContext, msg, Toast.LENGTH_LONG);
        } else {
            handler.post(new ShowLongTextTask(applicationContext, msg));
        }
    }

    public static void showLong(Context context, int resId) {
        final Context applicationContext = context.getApplicationContext();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showResToast(applicationContext, resId, Toast.LENGTH_LONG);
        } else {
            // This task gets both the application context and the caller's context.
            handler.post(new ShowLongResTask(applicationContext, context, resId));
        }
    }

    public static void showShort(Context context, String msg) {
        final Context applicationContext = context.getApplicationContext();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToast(applicationContext, msg, Toast.LENGTH_SHORT);
        } else {
            handler.post(new ShowShortTextTask(applicationContext, msg));
        }
    }

    public static void showShort(Context context, int resId) {
        final Context applicationContext = context.getApplicationContext();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showResToast(applicationContext, resId, Toast.LENGTH_SHORT);
        } else {
            handler.post(new ShowShortResTask(applicationContext, resId));
        }
    }

    private static void showLongAtGravity(Context context, String msg, int gravity) {
        final Context applicationContext = context.getApplicationContext();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showTextToastAtGravity(applicationContext, msg, Toast.LENGTH_LONG, gravity);
        } else {
            handler.post(new ShowLongTextAtGravityTask(applicationContext, msg, gravity));
        }
    }


    private static void showLongResAtGravity(Context context, int resId, int gravity) {
        final Context applicationContext = context.getApplicationContext();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showResToastAtGravity(applicationContext, resId, Toast.LENGTH_LONG, gravity);
        } else {
            handler.post(new ShowLongResAtGravityTask(applicationContext, resId, gravity));
        }

    }

    private static void showShortAtGravity(Context context, String msg, int gravity) {
        final Context applicationContext = context.getApplicationContext();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showTextToastAtGravity(applicationContext, msg, Toast.LENGTH_SHORT, gravity);
        } else {
            handler.post(new ShowShortTextAtGravityTask(applicationContext, msg, gravity));
        }
    }

    /**
     * Shows a short resource toast centred; off the main thread the work goes to ShowToastTask on
     * the main handler.
     */
    public static void showShortCentered(Context context, int resId) {
        final Context applicationContext = context.getApplicationContext();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showResToastAtGravity(applicationContext, resId, Toast.LENGTH_SHORT, Gravity.CENTER);
        } else {
            handler.post(new ShowToastTask(applicationContext, resId));
        }
    }

    /**
     * Must run on the main thread, which the public methods arrange.
     */
    static void showToast(Context context, String msg, int duration) {
        if (null == toast) {
            toast = new Toast(context);
        }
        // A new view is inflated on each call and replaces the previous view on the shared Toast.
        View v = LayoutInflater.from(context).inflate(R.layout.jim_ui_toast_layout, null);
        ((TextView) v.findViewById(R.id.register_oversea_toast_txt)).setText(msg);
        toast.setView(v);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * resId is resolved with context.getString, so an unknown id throws
     * Resources.NotFoundException.
     */
    static void showResToast(Context context, int resId, int duration) {
        if (null == toast) {
            toast = new Toast(context);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.jim_ui_toast_layout, null);
        ((TextView) v.findViewById(R.id.register_oversea_toast_txt)).setText(context.getString(resId));
        toast.setView(v);
        toast.setDuration(duration);
        toast.show();
    }

    static void showTextToastAtGravity(Context context, String msg, int duration, int gravity) {
        if (null == toast) {
            toast = new Toast(context);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.jim_ui_toast_layout, null);
        ((TextView) v.findViewById(R.id.register_oversea_toast_txt)).setText(msg);
        // Gravity set here stays on the shared Toast, so later showToast and showResToast calls
        // keep it until another gravity call changes it.
        toast.setGravity(gravity, 0, 0);
        toast.setView(v);
        toast.setDuration(duration);
        toast.show();
    }


    static void showResToastAtGravity(Context context, int resId, int duration, int gravity) {
        if (null == toast) {
            toast = new Toast(context);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.jim_ui_toast_layout, null);
        ((TextView) v.findViewById(R.id.register_oversea_toast_txt)).setText(context.getString(resId));
        // Zero x and y offsets place the toast exactly at the gravity position.
        toast.setGravity(gravity, 0, 0);
        toast.setView(v);
        toast.setDuration(duration);
        toast.show();
    }


    /**
     * Inflates the given layout as it is and sets no text in it.
     */
    private static void showCustomViewAtGravity(Context context, int layoutId, int duration, int gravity) {
        if (null == toast) {
            toast = new Toast(context);
        }
        View v = LayoutInflater.from(context).inflate(layoutId, null);
        toast.setGravity(gravity, 0, 0);
        toast.setView(v);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * Does nothing if no toast was ever created; the Toast is kept for reuse after cancelling.
     */
    private static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
