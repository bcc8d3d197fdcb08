/*
 * Called with the full current list each time, not with the change alone.
 */
package jd.jszt.cservice.bean.callback;

import java.util.List;

import jd.jszt.cservice.tool.ToolItem;

/**
 * Told the tool panel's entries whenever they change.
 */
public interface MessageListListener {
    void onItemsChanged(List<ToolItem> items);
}
