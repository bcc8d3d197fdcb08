/*
 * Shows a short, centred toast whose custom layout displays a string resource; each call builds a
 * new Toast from the context given to create.
 */
package jd.jszt.jimsmiley.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import jd.jszt.cservice.thlib.R;

/**
 * look {@link  Toast#setView(View)}
 */
public final class SmileyToast {

    private final Context context;

    public static SmileyToast create(Context context) {
        return new SmileyToast(context);
    }

    private SmileyToast(Context context) {
        this.context = context;
    }

    @SuppressLint("InflateParams")
    public final void showWarning(@StringRes int id) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Inflated with no parent, so the root's layout parameters are not applied; hence the
        // suppressed lint warning.
        View view = LayoutInflater.from(context).inflate(R.layout.jim_smiley_toast_warning, null);
        ((TextView) view.findViewById(R.id.toast_content)).setText(id);
        toast.setView(view);
        toast.show();
    }
}
