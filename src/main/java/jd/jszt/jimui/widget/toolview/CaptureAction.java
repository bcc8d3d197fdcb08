/*
 * Opens the app's own CameraCaptureActivity for a result and sends what it returns as either a
 * photo or a video file. It keeps no state, so saveState and restoreState do nothing and
 * permissions returns null.
 */
package jd.jszt.jimui.widget.toolview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jd.jszt.cservice.ChatHost;
import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.im.camera.CameraCaptureActivity;
import jd.jszt.jimui.activity.ChatController;

/**
 * <p>Description: 拍摄操作</p>
 */
final class CaptureAction extends ToolItem.Action {
    @Override
    public final void onClick(@NonNull ToolItem item, @NonNull ChatHost host) {
        try {
            Activity activity = host.getActivity();
            Intent intent = new Intent(activity, CameraCaptureActivity.class);
            activity.startActivityForResult(intent, item.requestCode);
        } catch (ActivityNotFoundException e) {
            // 拍摄页面不可用时忽略
        }
    }

    @Override
    public final void onActivityResult(@NonNull ChatHost host, int resultCode, @Nullable Intent data) {
        // The capture screen reports "is_photo" and "file". A photo goes to sendPhoto and anything
        // else to sendVideoFile. Missing data is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // When "is_photo" is absent it defaults to false, so the result is treated as a video.
            boolean isPhoto = data.getBooleanExtra("is_photo", false);
            // The path is passed on as read, including null when the "file" extra is absent.
            String file = data.getStringExtra("file");
            if (isPhoto) {
                ChatController controller = (ChatController) host;
                controller.sendPhoto(file);
            } else {
                ChatController controller = (ChatController) host;
                controller.sendVideoFile(file);
            }
        }
    }

    @Override
    public final void restoreState(@NonNull Bundle bundle) { }

    @Nullable
    @Override
    public final String[] permissions() { return null; }

    @Nullable
    @Override
    public final Bundle saveState() { return null; }
}
