/*
 * A click listener that holds its BottomDialog and dismisses it on any click of the view it is set
 * on.
 */
package jd.jszt.jimui.widget;

import android.view.View;

/**
 * A tap on the dimmed area around the bottom panel closes the dialog.
 */
final class BackgroundClickListener implements View.OnClickListener {
    final BottomDialog dialog;

    BackgroundClickListener(BottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
