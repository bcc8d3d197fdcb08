/*
 * Removes the alert banner from its container when the banner's close button is tapped.
 */
package jd.jszt.jimui.util;

import android.view.View;

final class CloseAlertListener implements View.OnClickListener {
    final ChatAlertView alertView;

    CloseAlertListener(ChatAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public final void onClick(View view) {
        alertView.hideAlert();
    }
}
