/*
 * Closes the ChatAlertDialog when its confirm button is tapped. Since that dialog is not
 * cancelable, this is its only way to close.
 */
package jd.jszt.jimui.util;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final ChatAlertView.ChatAlertDialog dialog;

    DialogDismissListener(ChatAlertView.ChatAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
