/*
 * Click handler for a permission dialog button: it dismisses the host's dialog, then shows a long
 * toast from a formatted string resource holding the readable name of the requested permission,
 * without requesting the permission.
 */
package jd.jszt.jimui.util;

import android.app.Activity;
import android.view.View;

import jd.jszt.cservice.thlib.R;

/**
 * 关闭权限对话框，并提示用户所需的权限
 */
final class PermissionRationaleClickListener implements View.OnClickListener
{
    final PermissionHelper      host;

    final Activity              activity;
    final String                permission;

    PermissionRationaleClickListener(PermissionHelper host, Activity activity, String requestedPermission)
    {
        this.host       = host;
        this.activity   = activity;
        this.permission = requestedPermission;
    }

    @Override
    public final void onClick(View v)
    {
        host.dialog.dismiss();
        ToastUtils2.showLong(activity, activity.getString(R.string.jim_ui_permission_dialog_title2, PermissionHelper.getPermissionName(activity, permission)));
    }
}
