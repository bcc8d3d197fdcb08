/*
 * When the video preview's hide animation ends, the toolbar and the playback control view are both
 * set to GONE together, so neither vanishes before the animation finishes.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideVideoAnimatorListener extends AnimatorListenerAdapter
{
    final ActivityMsgVideoPreview preview;

    HideVideoAnimatorListener(ActivityMsgVideoPreview preview)
    {
        this.preview = preview;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        preview.toolbar.setVisibility(View.GONE);
        preview.controlView.setVisibility(View.GONE);
    }
}
