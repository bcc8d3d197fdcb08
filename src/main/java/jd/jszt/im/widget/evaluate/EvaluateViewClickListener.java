/*
 * Click listener that keeps an EvaluateView and sends every click, whichever view was clicked, to
 * the static EvaluateView.handleClick.
 */
package jd.jszt.im.widget.evaluate;

import android.view.View;

final class EvaluateViewClickListener implements View.OnClickListener{
    final EvaluateView evaluateView;

    EvaluateViewClickListener(EvaluateView evaluateView){
        this.evaluateView=evaluateView;
    }

    @Override
    public final void onClick(View v){

        EvaluateView.handleClick(this.evaluateView);

    }
}
