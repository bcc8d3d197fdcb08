/*
 * Closes the image preview by finishing its activity whenever the attached view is clicked.
 */
package jd.jszt.jimui.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ActivityImagePreview preview;

    CloseClickListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(View v) {
        preview.finish();
    }
}
