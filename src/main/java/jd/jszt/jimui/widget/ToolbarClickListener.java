/*
 * On a view click, passes the toolbar's session info to the action of the given
 * ToolbarActionHolder; which view was clicked does not matter.
 */
package jd.jszt.jimui.widget;

import android.view.View;

import jd.jszt.cservice.toolbar.ToolbarActionHolder;

/*default*/ final class ToolbarClickListener implements View.OnClickListener {

    final IMBaseToolbar toolbar;
    final ToolbarActionHolder callback;

    /*default*/ ToolbarClickListener(IMBaseToolbar toolbar, ToolbarActionHolder callback) {
        this.toolbar = toolbar;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.action.onConfirm(IMBaseToolbar.getSessionInfo(toolbar));
    }
}
