/*
 * Routes each dismissal of the dialog it is attached to into PermissionHelper.onDialogDismissed
 * for its owner, and ignores the dialog passed in.
 */
package jd.jszt.jimui.util;

import android.content.DialogInterface;

/**
 * 设置权限弹框-监听关闭事件
 */
final class PermissionDismissListenerThree implements DialogInterface.OnDismissListener {

    private final PermissionHelper owner;

    PermissionDismissListenerThree(PermissionHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PermissionHelper.onDialogDismissed(owner);
    }
}
