/*
 * Tag callback that passes each check or uncheck to EvaluateView, then refreshes the view's state
 * once the change has been recorded.
 */
package jd.jszt.im.widget.evaluate;

final class TagCheckListener implements EvaluateTagView.OnTagCheckedListener{
    final EvaluateView evaluateView;

    TagCheckListener(EvaluateView evaluateView){
        this.evaluateView=evaluateView;
    }

    @Override
    public final void onTagChecked(EvaluateTagView tagView, boolean isChecked){

        EvaluateView.onTagCheckChanged(this.evaluateView, tagView, isChecked);
        EvaluateView.refreshState(this.evaluateView);
    }
}
