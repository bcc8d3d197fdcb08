/*
 * Retry button handler for the permission dialog: it closes the owner's dialog, then asks again
 * for the permissions, or shows a toast naming them when the activity is already destroyed.
 */
package jd.jszt.jimui.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import jd.jszt.cservice.thlib.R;

/**
 * 设置权限弹框-retry监听
 */
final class PermissionRetryClickListener implements View.OnClickListener {
    private final PermissionHelper owner;
    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;
    private final Object extra;

    PermissionRetryClickListener(PermissionHelper owner, Activity activity, String[] permissions, int requestCode, Object extra) {
        this.owner = owner;
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
        // isDestroyed exists only from API 17, so older devices skip the check and make the
        // request inside a try block that swallows any exception.
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) {
                // Instead of making a request on a destroyed activity, a long toast shows the
                // title2 string filled with the permission names.
                ToastUtils2.showLong(activity, activity.getString(R.string.jim_ui_permission_dialog_title2, PermissionHelper.getPermissionNames(activity, permissions)));
            } else {
                PermissionHelper.requestPermissions(activity, permissions, requestCode, extra);
            }
        } else {
            try {
                PermissionHelper.requestPermissions(activity, permissions, requestCode, extra);
            } catch (Exception ex) {
            }

        }

    }
}
