/*
 * Layout-change listener that keeps a child view's widened touch rectangle current inside a shared
 * ExpandedTouchDelegate each time that child is laid out.
 */
package jd.jszt.im.widget.evaluate;

import android.graphics.Rect;
import android.view.View;

final class TouchAreaUpdater implements View.OnLayoutChangeListener{
    final TouchDelegateHelper.ExpandedTouchDelegate expandedDelegate;
    final View targetView;
    final int padding;

    TouchAreaUpdater(TouchDelegateHelper.ExpandedTouchDelegate expandedDelegate, View targetView, int padding){
        this.expandedDelegate = expandedDelegate;
        this.targetView = targetView;
        this.padding = padding;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){

        if (this.expandedDelegate != null) {
            int[] poi = new int[2];
            v.getLocationInWindow(poi);
            int vLeft = poi[0];
            this.targetView.getLocationInWindow(poi);
            int tLeft = poi[0];
            // Both positions are window coordinates, so their difference is the child's left edge
            // relative to targetView even if the child sits deeper in the hierarchy.
            int offsetLeft = vLeft - tLeft;
            // The rectangle is in targetView coordinates: the horizontal span is widened by
            // padding on each side and clipped to [0, target width], with the full target height.
            // For example, offset 40, width 20, padding 10 and target width 300 give left 30 and
            // right 70.
            Rect rect = new Rect(Math.max(offsetLeft - this.padding, 0), 0, Math.min(offsetLeft + v.getWidth() + this.padding, this.targetView.getWidth()), this.targetView.getHeight());
            this.expandedDelegate.addArea(v, rect);
        }
    }
}
