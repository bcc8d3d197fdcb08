/*
 * Wraps a click listener so that a click first dismisses the owner's dialog and then passes the
 * same view to the wrapped listener.
 */
package jd.jszt.jimui.util;

import android.view.View;

/**
 * 设置button的点击事件，并关闭弹框
 */
final class DismissThenClickListener implements View.OnClickListener {
    private final PermissionHelper owner;
    private final View.OnClickListener listener;

    DismissThenClickListener(PermissionHelper owner, View.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
        listener.onClick(v);
    }
}
