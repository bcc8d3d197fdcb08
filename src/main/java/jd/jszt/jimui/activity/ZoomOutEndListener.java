/*
 * Finishes the preview activity when the attached animation ends, which includes after a cancel.
 * Any exception from finish is swallowed, so the callback never throws.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ZoomOutEndListener extends AnimatorListenerAdapter {
    final ActivityImagePreview preview;

    ZoomOutEndListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            preview.finish();
        } catch (Exception ignored) {

        }
    }
}
