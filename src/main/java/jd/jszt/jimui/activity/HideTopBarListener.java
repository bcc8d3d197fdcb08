/*
 * Animator listener for the top bar's hide animation: the bar becomes GONE only at the end, so it
 * remains drawn while animating.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideTopBarListener extends AnimatorListenerAdapter
{
    final ActivityImageSelect select;

    HideTopBarListener(ActivityImageSelect select)
    {
        this.select = select;
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        select.topBar.setVisibility(View.GONE);
    }
}
