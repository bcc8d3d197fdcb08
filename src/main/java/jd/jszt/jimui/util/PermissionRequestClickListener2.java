/*
 * Click handler that dismisses the host's permission dialog and then requests one permission,
 * passing along the given request code and user data.
 */
package jd.jszt.jimui.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import jd.jszt.cservice.thlib.R;

/**
 * 请求权限的监听器
 */
final class PermissionRequestClickListener2 implements View.OnClickListener
{
    final PermissionHelper     host;

    final Activity             activity;

    final String               permission;

    final int                  requestCode;

    final Object userData;

    PermissionRequestClickListener2(PermissionHelper host, Activity activity, String permission, int requestCode, Object userData)
    {
        this.host        = host;
        this.activity    = activity;
        this.permission  = permission;
        this.requestCode = requestCode;
        this.userData    = userData;
    }

    @Override
    public final void onClick(View v)
    {
        host.dialog.dismiss();
        // Activity.isDestroyed exists from API 17, so there a destroyed activity gets a toast
        // naming the permission instead of a request.
        if(Build.VERSION.SDK_INT >= 17)
        {
            if(activity.isDestroyed())
            {
                ToastUtils2.showLong(activity, activity.getString(R.string.jim_ui_permission_dialog_title2, PermissionHelper.getPermissionName(activity, permission)));
            }
            else
            {
                PermissionHelper.requestPermissions(activity, new String[] {permission}, requestCode, userData);
            }
        }
        else
        {
            // Below API 17 the destroyed check is unavailable, so the request is attempted and any
            // exception it throws is swallowed.
            try
            {
                PermissionHelper.requestPermissions(activity, new String[] {permission}, requestCode, userData);
            }catch (Exception ignored){}
        }
    }
}
