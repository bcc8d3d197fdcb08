/*
 * One shared instance checks permissions and starts requests. requestPermission asks the system at
 * once unless Android says a rationale should be shown. In that case it builds a two-button dialog
 * whose listeners carry this helper, the activity and the request, plus a dismiss listener that
 * clears the dialog field through onDialogDismissed. getPermissionName and getPermissionNames turn
 * permission strings into the readable names used in the dialog text.
 */
package jd.jszt.jimui.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.LinkedHashSet;
import java.util.Set;

import jd.jszt.cservice.thlib.R;

/**
 * Checks and requests runtime permissions for the screens. A permission the user refused before is
 * explained in a dialog first; its buttons ask again or name what is missing.
 */
public final class PermissionHelper {
    /**
     * There is a single instance, so every screen shares the dialog field, and a second rationale
     * dialog replaces the reference to the first.
     */
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    /** The permission dialog on screen, read by its button listeners. */
    Dialog dialog;

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The answer reaches the activity's onRequestPermissionsResult under requestCode. */
    public void requestPermission(Activity activity, String permission, int requestCode) {
        // The rationale flag is false on a first request and after the user chose not to be asked
        // again, so both cases go straight to the system request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            requestPermissions(activity, new String[]{permission}, requestCode, null);
            return;
        }
        // The title names the permission through getPermissionName, and the positive listener gets
        // the same permission and request code, so a later request can report under that code.
        dialog = DialogFactory.createTwoButtonDialog(activity,
                activity.getString(R.string.jim_ui_permission_dialog_title, getPermissionName(activity, permission)),
                activity.getString(R.string.jim_ui_go_to_allow),
                new PermissionRequestClickListener2(this, activity, permission, requestCode, null),
                activity.getString(R.string.jim_ui_cancel),
                new PermissionRationaleClickListener(this, activity, permission));
        // Clears the shared field whenever the dialog closes, whether by a button or by back, so
        // the field does not keep a closed dialog.
        dialog.setOnDismissListener(new PermissionDismissListener(this));
        dialog.show();
    }

    /** Asks the system; extra is the caller's own data and is not part of the request. */
    static void requestPermissions(Activity activity, String[] permissions, int requestCode, Object extra) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    static void onDialogDismissed(PermissionHelper owner) {
        owner.dialog = null;
    }

    static String getPermissionName(Context context, String permission) {
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return context.getString(R.string.jim_ui_permission_storage);
            case Manifest.permission.CAMERA:
                return context.getString(R.string.jim_ui_permission_camera);
            case Manifest.permission.RECORD_AUDIO:
                return context.getString(R.string.jim_ui_permission_audio);
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return context.getString(R.string.jim_ui_permission_location);
            case Manifest.permission.READ_PHONE_STATE:
                return context.getString(R.string.jim_ui_permission_phone_state);
            case Manifest.permission.READ_CONTACTS:
                return context.getString(R.string.jim_ui_permission_read_contacts);
            default:
                // An unlisted permission shows as its raw string, so the dialog still names
                // something.
                return permission;
        }
    }

    /** The names of the permissions, each once, in their order. */
    static String getPermissionNames(Context context, String[] permissions) {
        // Keeps insertion order and drops duplicates: READ_EXTERNAL_STORAGE and
        // WRITE_EXTERNAL_STORAGE both map to the storage name, so READ, WRITE and CAMERA yield the
        // storage name and then the camera name.
        Set<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            names.add(getPermissionName(context, permission));
        }
        return TextUtils.join(", ", names);
    }
}
