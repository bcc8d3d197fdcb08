/*
 * A click-only tool action that casts the host to ChatController and asks it to show the
 * evaluation. No result handling is overridden.
 */
package jd.jszt.jimui.widget.toolview;

import androidx.annotation.NonNull;

import jd.jszt.cservice.ChatHost;
import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.jimui.activity.ChatController;

final class EvaluateAction extends ToolItem.Action {

    @Override
    public final void onClick(@NonNull ToolItem item, @NonNull ChatHost host) {
        ChatController controller = (ChatController) host;
        controller.showEvaluation();
    }
}
