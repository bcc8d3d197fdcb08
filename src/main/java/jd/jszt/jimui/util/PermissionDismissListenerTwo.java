/*
 * On dismiss, calls PermissionHelper.onDialogDismissed with the stored owner, the same as the
 * other two dismiss listeners.
 */
package jd.jszt.jimui.util;

import android.content.DialogInterface;

/**
 * 设置权限弹框-监听关闭事件
 */
final class PermissionDismissListenerTwo implements DialogInterface.OnDismissListener {

    private final PermissionHelper owner;

    PermissionDismissListenerTwo(PermissionHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PermissionHelper.onDialogDismissed(owner);
    }
}
