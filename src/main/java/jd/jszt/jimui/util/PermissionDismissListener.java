/*
 * Dialog dismiss listener that hands any dismissal to PermissionHelper.onDialogDismissed with the
 * owning helper, and it does not use the dialog argument.
 */
package jd.jszt.jimui.util;

import android.content.DialogInterface;

/**
 * 设置权限弹框-监听关闭事件
 */
final class PermissionDismissListener implements DialogInterface.OnDismissListener {

    private final PermissionHelper owner;

    PermissionDismissListener(PermissionHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PermissionHelper.onDialogDismissed(owner);
    }
}
