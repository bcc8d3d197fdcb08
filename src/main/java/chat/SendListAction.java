/*
 * A tool action that opens the card list with its stored items at a stored position.
 */
package chat;

import java.util.List;

import jd.jszt.cservice.ChatHost;
import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.jimui.activity.ChatController;

final class SendListAction extends ToolItem.Action {
    final List items;
    final int position;

    SendListAction(List items, int position) {
        this.items = items;
        this.position = position;
    }

    /**
     * The host must be a ChatController; any other ChatHost fails the cast with
     * ClassCastException.
     */
    @Override
    public final void onClick(ToolItem host, ChatHost chatHost) {
        ((ChatController) chatHost).showCardList(this.items, this.position);
    }
}
