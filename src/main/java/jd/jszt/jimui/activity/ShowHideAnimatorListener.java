/*
 * Switches the preview between its fake views and the real pager around an animation. When the
 * animation starts, the fake layout and fake photo view become visible. When it ends, both are
 * hidden and the preview pager is shown.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowHideAnimatorListener extends AnimatorListenerAdapter {
    final ActivityImagePreview preview;

    ShowHideAnimatorListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Android's animators call onAnimationEnd after a cancel too, so the pager is revealed
        // even if the animation is cut short.
        preview.fakeLayout.setVisibility(View.GONE);
        preview.fakePhotoView.setVisibility(View.GONE);
        preview.previewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        preview.fakeLayout.setVisibility(View.VISIBLE);
        preview.fakePhotoView.setVisibility(View.VISIBLE);
    }
}
