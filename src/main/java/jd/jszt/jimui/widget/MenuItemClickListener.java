/*
 * Runs a toolbar action when a menu item is clicked, passing the toolbar's session info from
 * IMBaseToolbar.getSessionInfo to the holder's action. The clicked item itself is ignored, and
 * returning true marks the click as handled.
 */
package jd.jszt.jimui.widget;

import android.view.MenuItem;

import jd.jszt.cservice.toolbar.ToolbarActionHolder;

/*default*/ final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    final IMBaseToolbar toolbar;
    final ToolbarActionHolder callback;

    /*default*/ MenuItemClickListener(IMBaseToolbar toolbar, ToolbarActionHolder callback) {
        this.toolbar = toolbar;
        this.callback = callback;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        callback.action.onConfirm(IMBaseToolbar.getSessionInfo(toolbar));
        return true;
    }
}
