/*
 * Forwards a popup window's dismissal to the DismissListener that the latest show call stored on
 * the menu, and does nothing when that listener is null.
 */
package jd.jszt.jimui.widget;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final HorizontalPopupMenu popup;

    PopupDismissListener(HorizontalPopupMenu popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        if (popup.dismissListener != null) {
            popup.dismissListener.onDismiss();
        }
    }
}
