/*
 * Star-selection callback that, on each selection, first updates the given tag views for the
 * chosen star count through EvaluateView, then asks EvaluateView to refresh its state.
 */
package jd.jszt.im.widget.evaluate;

import java.util.List;

final class StarSelectListener implements EvaluateStarLayout.OnStarSelectListener{
    final EvaluateView evaluateView;
    final List tagViews;

    StarSelectListener(EvaluateView evaluateView, List tagViews){
        this.evaluateView=evaluateView;
        this.tagViews=tagViews;
    }

    @Override
    public final void onStarSelected(int starCount){

        EvaluateView.updateTagViews(this.evaluateView, starCount, this.tagViews);
        EvaluateView.refreshState(this.evaluateView);
    }
}
