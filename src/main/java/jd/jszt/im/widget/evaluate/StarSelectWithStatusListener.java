/*
 * Star-selection callback that updates a list of status views as well as the tag views. On each
 * selection it updates the tags, then the status views, for the chosen star count. The
 * EvaluateView refresh comes last, after both lists have been updated.
 */
package jd.jszt.im.widget.evaluate;

import java.util.List;

final class StarSelectWithStatusListener implements EvaluateStarLayout.OnStarSelectListener{
    final EvaluateView evaluateView;
    final List tagViews;
    final List statusViews;

    StarSelectWithStatusListener(EvaluateView evaluateView, List tagViews, List statusViews){
        this.evaluateView=evaluateView;
        this.tagViews=tagViews;
        this.statusViews=statusViews;
    }

    @Override
    public final void onStarSelected(int starCount){
    
        EvaluateView.updateTagViews(this.evaluateView, starCount, this.tagViews);
        EvaluateView.updateStatusViews(this.evaluateView, starCount, this.statusViews);
        EvaluateView.refreshState(this.evaluateView);
    }
    
}
