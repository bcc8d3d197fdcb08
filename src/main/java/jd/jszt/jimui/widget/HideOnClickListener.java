/*
 * Click listener that hides the given NetworkStateView by setting it to GONE, so it takes no
 * layout space.
 */
package jd.jszt.jimui.widget;

import android.view.View;

final class HideOnClickListener implements View.OnClickListener {

    final NetworkStateView stateView;

    HideOnClickListener(NetworkStateView netStateView) {
        this.stateView = netStateView;
    }

    @Override
    public final void onClick(View v) {
        stateView.setVisibility(View.GONE);
    }
}
