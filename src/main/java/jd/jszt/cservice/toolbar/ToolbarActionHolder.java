/*
 * Pairs a toolbar entry's look with its tap handler; Provider builds the list for a given
 * ChatTheme, and OnConfirmListener receives the host, which may be null.
 */
package jd.jszt.cservice.toolbar;

import androidx.annotation.Nullable;

import java.util.List;

import jd.jszt.cservice.ChatHost;
import jd.jszt.cservice.tool.ToolIcon;
import jd.jszt.im.model.ChatTheme;

/**
 * An action on a screen's toolbar: its icon (or, without one, a menu title) and what a tap runs.
 */
public final class ToolbarActionHolder {
    public final ToolIcon icon;
    public final String title;
    public final OnConfirmListener action;

    /**
     * All fields are final, so changing an action's icon, title or handler means building a new
     * holder.
     */
    public ToolbarActionHolder(@Nullable ToolIcon icon, String title, OnConfirmListener action) {
        this.icon = icon;
        this.title = title;
        this.action = action;
    }

    /** Runs with the screen as host when it is a chat host, else with null. */
    public interface OnConfirmListener {
        void onConfirm(@Nullable ChatHost host);
    }

    /** The host's toolbar actions for a chat. */
    public interface Provider {
        List<ToolbarActionHolder> getActions(ChatTheme client);
    }
}
