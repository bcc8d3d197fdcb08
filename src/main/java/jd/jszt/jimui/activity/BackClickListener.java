/*
 * Click handler that routes a tap to the activity's onSupportNavigateUp, so it behaves like the
 * action bar's up button.
 */
package jd.jszt.jimui.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final IMBaseActivity activity;

    BackClickListener(IMBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onSupportNavigateUp();
    }
}
