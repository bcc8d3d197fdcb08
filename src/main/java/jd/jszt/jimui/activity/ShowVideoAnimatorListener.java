/*
 * At the start of the video preview's show animation, the toolbar and the control view are made
 * visible so both can be seen while they animate in; HideVideoAnimatorListener reverses this.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowVideoAnimatorListener extends AnimatorListenerAdapter
{
    final ActivityMsgVideoPreview preview;

    ShowVideoAnimatorListener(ActivityMsgVideoPreview preview)
    {
        this.preview = preview;
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        preview.toolbar.setVisibility(View.VISIBLE);
        preview.controlView.setVisibility(View.VISIBLE);
    }
}
