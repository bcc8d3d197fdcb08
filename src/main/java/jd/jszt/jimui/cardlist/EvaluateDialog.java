/*
 * Shows an EvaluateView in a bottom dialog, themed from the host's ThemeConfig and set up with the
 * given EvaluateConfig. Through EvaluateTitleListener, the dialog title follows the view. When the
 * user completes the form, the chosen type is turned into text and sent through the host with the
 * tags and star count, and then the dialog closes.
 */
package jd.jszt.jimui.cardlist;

import android.app.Activity;

import java.util.ArrayList;

import jd.jszt.cservice.thlib.R;
import jd.jszt.im.widget.evaluate.EvaluateConfig;
import jd.jszt.im.widget.evaluate.EvaluateView;
import jd.jszt.jimui.activity.ChatController;
import jd.jszt.jimui.util.EvaluateHelper;
import jd.jszt.jimui.widget.BottomDialog;

public final class EvaluateDialog implements EvaluateView.OnCompleteListener {
    private final ChatController host;

    final BottomDialog dialog;

    public EvaluateDialog(ChatController controller, EvaluateConfig config) {
        this.host = controller;
        Activity activity = controller.getActivity();
        this.dialog = new BottomDialog(activity);
        this.dialog.setHeight(0);
        this.dialog.setContentView(R.layout.jim_ui_panel_evaluate);
        EvaluateView view = (EvaluateView) this.dialog.findViewById(R.id.evaluate_view);
        // If the layout has no evaluate_view, no theme, config or listeners are set, and
        // onComplete is never called.
        if (view != null) {
            view.applyTheme(EvaluateHelper.buildTheme(activity, controller.getThemeConfig()));
            view.setTitleCallback(new EvaluateTitleListener(this));
            view.setConfig(config);
            view.setCompleteListener(this);
        }
    }

    public void show() {
        this.dialog.show();
    }

    @Override
    public void onComplete(String sessionId, int type, ArrayList<String> tags, int star) {
        String message = EvaluateHelper.getEvaluateText(type);
        // The first argument is passed as null; the sessionId from the callback is not used.
        this.host.sendEvaluation(null, message, tags, star);
        this.dialog.dismiss();
    }
}
