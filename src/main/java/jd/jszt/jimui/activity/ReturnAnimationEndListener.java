package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ReturnAnimationEndListener extends AnimatorListenerAdapter {
    final ActivityImagePreview preview;

    ReturnAnimationEndListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Exceptions from finish are dropped here, so nothing thrown during cleanup
        // leaves this callback.
        try {
            preview.finish();
        } catch (Exception ignored) {

        }
    }
}
