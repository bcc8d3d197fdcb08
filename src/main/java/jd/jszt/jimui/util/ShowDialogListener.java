/*
 * Opens the full-message dialog when the alert banner is tapped, and registers
 * AlertDismissListener so the banner is removed once the dialog closes.
 */
package jd.jszt.jimui.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

final class ShowDialogListener implements View.OnClickListener {
    final String message;
    final Context context;
    final ChatAlertView alertView;

    ShowDialogListener(ChatAlertView alertView, String message, Context context) {
        this.alertView = alertView;
        this.message = message;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // An empty message makes a banner tap do nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ChatAlertView.ChatAlertDialog dialog = new ChatAlertView.ChatAlertDialog(context, alertView.themeProvider);
        dialog.setOnDismissListener(new AlertDismissListener(this));
        dialog.showMessage(message);
    }
}
