/*
 * Slides the video preview's toolbar up and its control view down as the animated fraction grows.
 * With startOffset 120 and endOffset 200, fraction 0.5 puts the toolbar at -60 and the controls at
 * 100, and fraction 0 puts both at rest. The animator must produce Float values.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;

final class VideoSlideAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    final ActivityMsgVideoPreview preview;
    final int startOffset, endOffset;

    VideoSlideAnimatorListener(ActivityMsgVideoPreview preview, int startOffset, int endOffset)
    {
        this.preview = preview;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        float fraction = (float) animation.getAnimatedValue();
        preview.toolbar.setTranslationY(-fraction * startOffset);
        preview.controlView.setTranslationY(fraction * endOffset);
    }
}
