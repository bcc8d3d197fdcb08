/*
 * Forwards a click on a tool cell to the chat controller, found as a named system service on the
 * view's context. The ToolItem stored in the view's tag is what gets passed along.
 */
package jd.jszt.jimui.widget.toolview.adapter;

import android.view.View;

import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.jimui.activity.ChatController;

/**
 * <p>Description: 事件处理</p>
 */
final class ItemClickListener implements View.OnClickListener {
    final ToolAdapter adapter;

    ItemClickListener(ToolAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // Context.getSystemService returns null for a name the context does not provide. In that
        // case the click is dropped.
        ChatController controller = (ChatController) view.getContext().getSystemService(ChatController.CLASS_NAME);
        if (controller != null) {
            controller.onToolItemClick((ToolItem) view.getTag());
        }
    }
}
