/*
 * Takes a photo with the system camera app and sends it into the chat. onClick creates the image
 * directory, picks a timestamped .jpg path and hands the camera an output URI for it.
 * onActivityResult then checks that the file exists, has the media scanner index it and sends it
 * as a photo. The chosen path is the only state, held in photoPath between the two calls and
 * carried across activity recreation by saveState and restoreState under the key "path".
 */
package jd.jszt.jimui.widget.toolview;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

import jd.jszt.cservice.ChatHost;
import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.jimui.activity.ChatController;
import jd.jszt.net.AppInitializer;
import jd.jszt.net.FileUtils;

/**
 * <p>Description: 相机操作</p>
 */
final class CameraAction extends ToolItem.Action {
    /**
     * Set in onClick just before the camera starts and read back in onActivityResult. It stays
     * null until the first click or a restore.
     */
    private String photoPath;

    @Override
    public final String[] permissions() {
        // On API 24 and up only the camera permission is asked for, matching the FileProvider URI
        // used in onClick. Older versions, which pass a raw file URI, also request external
        // storage writes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new String[] { Manifest.permission.CAMERA };
        } else {
            return new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }


    @Override
    public final void restoreState(@NonNull Bundle savedInstanceState) {
        photoPath = savedInstanceState.getString("path");
    }

    @Nullable
    @Override
    public final Bundle saveState() {
        // Before any capture has started nothing needs keeping, so null is returned instead of an
        // empty bundle.
        if (photoPath != null) {
            Bundle bundle = new Bundle();
            bundle.putString("path", photoPath);
            return bundle;
        }
        return null;
    }

    @Override
    public final void onClick(@NonNull ToolItem item, @NonNull ChatHost host) {
        try {
            Activity activity = host.getActivity();
            // 创建意图
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String cameraPath = AppInitializer.getImageDir();
            FileUtils.mkdirs(cameraPath);
            // The directory string is joined straight to the millisecond timestamp with no
            // separator added. The path is stored before launching so the result step can find the
            // file.
            photoPath = cameraPath + System.currentTimeMillis() + ".jpg";
            File file = new File(photoPath);
            Uri uri;
            // >= 24 采用 FileProvider 来衔接 URI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileprovider". It has to match a
                // FileProvider declared for the app, or getUriForFile throws.
                String authority = activity.getPackageName() + ".fileprovider";
                uri = FileProvider.getUriForFile(host.getActivity(), authority, file);
                // 授予 URI 读取权限
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            // With EXTRA_OUTPUT the camera writes the image to this URI, which is why
            // onActivityResult looks at photoPath and not at the returned intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(cameraIntent, item.requestCode);
        } catch (ActivityNotFoundException e) {
            // 没有可用的相机应用时忽略
        }
    }

    /**
     * A photo is sent only when the result is RESULT_OK and a file exists at photoPath. A
     * cancelled capture sends nothing.
     */
    @Override
    public final void onActivityResult(@NonNull ChatHost host, int resultCode, @Nullable Intent data) {
        // 图片有效
        if (resultCode == Activity.RESULT_OK && FileUtils.exists(photoPath)) {
            // 扫描加入到媒体库
            MediaScannerConnection.scanFile(host.getActivity(), new String[]{ photoPath }, /*mimeTypes*/null, /*callback*/null);
            ((ChatController)host).sendPhoto(photoPath);
        }
    }
}
