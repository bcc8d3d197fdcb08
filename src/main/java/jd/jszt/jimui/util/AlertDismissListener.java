/*
 * Removes the inline alert banner once the message dialog that was opened from it is dismissed, by
 * calling hideAlert on the owning ChatAlertView.
 */
package jd.jszt.jimui.util;

import android.content.DialogInterface;

final class AlertDismissListener implements DialogInterface.OnDismissListener {
    final ShowDialogListener parent;

    AlertDismissListener(ShowDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        parent.alertView.hideAlert();
    }
}
