/*
 * Click handler that closes the owner's permission dialog, then asks PermissionHelper to request
 * the stored permissions with the stored request code and extra value.
 */
package jd.jszt.jimui.util;

import android.app.Activity;
import android.view.View;

/**
 * 设置权限弹框-RequestPermission
 */
final class PermissionRequestClickListener implements View.OnClickListener {
    private final PermissionHelper owner;
    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;
    private final Object extra;

    PermissionRequestClickListener(PermissionHelper owner, Activity activity, String[] permissions, int requestCode, Object extra) {
        this.owner = owner;
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        // owner.dialog has to be set before a click arrives, or the click throws before any
        // request is made.
        owner.dialog.dismiss();
        PermissionHelper.requestPermissions(activity, permissions, requestCode, extra);
    }
}
