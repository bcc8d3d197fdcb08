package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ExitAnimationEndListener extends AnimatorListenerAdapter {
    final ActivityImagePreview preview;

    ExitAnimationEndListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Exceptions from finish are swallowed, so a failure there neither crashes nor is
        // reported.
        try {
            preview.finish();
        } catch (Exception ignored) {

        }
    }
}
