/*
 * A click listener that holds its BottomDialog and dismisses it when the close button is clicked.
 */
package jd.jszt.jimui.widget;

import android.view.View;

/**
 * The bottom panel's close button closes the dialog.
 */
final class CloseButtonClickListener implements View.OnClickListener {
    final BottomDialog dialog;

    CloseButtonClickListener(BottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
