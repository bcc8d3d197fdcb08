/*
 * Finishes the given image preview activity when the animation it listens to ends.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShrinkAnimationEndListener extends AnimatorListenerAdapter {
    /**
     * The activity to finish, fixed at construction.
     */
    final ActivityImagePreview preview;

    ShrinkAnimationEndListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Exceptions from finish are caught and ignored, so this callback always returns
        // normally.
        try {
            preview.finish();
        } catch (Exception ignored) {

        }
    }
}
