package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class StartAnimationEndListener extends AnimatorListenerAdapter {
    final ActivityImagePreview preview;

    StartAnimationEndListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationStart(animation);
        // Exceptions from finishStartAnimation are caught and ignored, so this callback always
        // returns normally.
        try {
            preview.finish();
        } catch (Exception ignored) {

        }
    }
}
