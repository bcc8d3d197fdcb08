/*
 * Click handler that closes the owner's permission dialog and shows a long toast built from the
 * jim_ui_permission_dialog_title2 string with the permission names, without making any permission
 * request.
 */
package jd.jszt.jimui.util;

import android.app.Activity;
import android.view.View;

import jd.jszt.cservice.thlib.R;

/**
 * 设置权限弹框-关闭弹框并提示所需权限
 */
final class PermissionTitleClickListener implements View.OnClickListener {
    private final PermissionHelper owner;
    private final Activity activity;
    private final String[] permissions;

    PermissionTitleClickListener(PermissionHelper owner, Activity activity, String[] permissions) {
        this.owner = owner;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(View v) {
        // ToastUtils2.showLong shows the toast through the activity's application context.
        owner.dialog.dismiss();
        ToastUtils2.showLong(activity, activity.getString(R.string.jim_ui_permission_dialog_title2, PermissionHelper.getPermissionNames(activity, permissions)));
    }
}
