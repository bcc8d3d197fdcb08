/*
 * On dismiss, stops the current page's LiveData observation and clears currentPage, so no page
 * keeps observing after the dialog closes.
 */
package jd.jszt.jimui.cardlist;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final CardListDialog dialog;

    DismissListener(CardListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dialog.currentPage != null) {
            this.dialog.currentPage.stopObserving();
            this.dialog.currentPage = null;
        }
    }
}
