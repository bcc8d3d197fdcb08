/*
 * Copies each title change from the EvaluateView onto the header of the owning EvaluateDialog's
 * bottom dialog.
 */
package jd.jszt.jimui.cardlist;

import jd.jszt.im.widget.evaluate.EvaluateView;

final class EvaluateTitleListener implements EvaluateView.OnTitleChangeListener {
    final EvaluateDialog dialog;

    EvaluateTitleListener(EvaluateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        this.dialog.dialog.setTitle(title);
    }
}
