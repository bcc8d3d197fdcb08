/*
 * Makes the top bar VISIBLE when its show animation starts, so it is drawn throughout the
 * animation rather than only after it ends.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowTopBarListener extends AnimatorListenerAdapter
{
    final ActivityImageSelect select;

    ShowTopBarListener(ActivityImageSelect select)
    {
        this.select = select;
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
        select.topBar.setVisibility(View.VISIBLE);
    }
}
