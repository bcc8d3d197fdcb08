/*
 * Shows the fake layout and fake photo view while an animation runs, then hides them and makes the
 * preview pager visible when it ends. Because end also follows a cancel, the pager appears either
 * way.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    final ActivityImagePreview preview;

    VisibilityAnimatorListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        preview.fakeLayout.setVisibility(View.GONE);
        preview.fakePhotoView.setVisibility(View.GONE);
        preview.previewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        preview.fakeLayout.setVisibility(View.VISIBLE);
        preview.fakePhotoView.setVisibility(View.VISIBLE);
    }
}
