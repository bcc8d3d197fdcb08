/*
 * Reads and writes the system clipboard as plain text, and turns any exception from the clipboard
 * service into a short toast.
 */
package jd.jszt.jimui.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

public final class ClipboardHelper {
    private final ClipboardManager clipboard;
    private final Context context;

    public static ClipboardHelper create(Context context) {
        return new ClipboardHelper(context);
    }

    private ClipboardHelper(Context context) {
        this.context = context;
        this.clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Nullable
    public final ClipData readClip() {
        // Returns null both when the clipboard holds nothing and when reading fails; only the
        // failure case shows the toast.
        try {
            return clipboard.getPrimaryClip();
        } catch (Exception e) {
            showPermissionDenied();
            return null;
        }
    }

    public final void writeClip(String text) {
        try {
            // The clip label is fixed, and only the given text goes into the clip.
            ClipData clip = ClipData.newPlainText("message", text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            showPermissionDenied();
        }
    }

    private void showPermissionDenied() {
        Toast.makeText(context, "No permission for clipboard", Toast.LENGTH_SHORT).show();
    }
}
