/*
 * Animator listener that, when an animation ends, moves the preview's toolbar up and its control
 * view down by offsets multiplied by a fixed scale.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class PreviewTranslateListener extends AnimatorListenerAdapter {
    final ActivityMsgVideoPreview preview;
    final float scale;
    final int topOffset;
    final int bottomOffset;

    PreviewTranslateListener(ActivityMsgVideoPreview preview1, float scale, int topOffset, int bottomOffset) {
        this.preview = preview1;
        this.scale = scale;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // With scale 1 and topOffset 120, the toolbar ends 120 px above its layout position.
        preview.toolbar.setTranslationY(-scale * topOffset);
        preview.controlView.setTranslationY(scale * bottomOffset);
    }
}
