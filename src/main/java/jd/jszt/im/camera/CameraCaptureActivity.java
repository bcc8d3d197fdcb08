/*
 * Wraps a CameraView whose listener turns each capture into an activity result. The shutter button
 * drives both modes: a tap switches to picture mode and shoots, a long press switches to video
 * mode and records into a new file, and a tap during recording stops it. Both capture callbacks
 * end in finishWith, which sets RESULT_OK and closes the screen; the close button finishes with no
 * result.
 */
package jd.jszt.im.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Mode;

import java.io.File;

import jd.jszt.cservice.thlib.R;
import jd.jszt.net.AppInitializer;
import jd.jszt.net.FileUtils;

/**
 * The in-app camera: a tap on the shutter takes a photo, a long press starts a video and the next
 * tap ends it. The screen answers with "is_photo" and the "file" it wrote.
 */
public final class CameraCaptureActivity extends AppCompatActivity {
    private CameraView cameraView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_capture);
        cameraView = findViewById(R.id.view_camera);
        // Binding to the activity lifecycle lets CameraView open and close the camera as the
        // screen resumes and pauses.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                // The picture arrives in memory and is written to a fresh .jpg first; the screen
                // finishes only once that file is ready.
                result.toFile(newFile(".jpg"), new FileCallback() {
                    @Override
                    public void onFileReady(@Nullable File file) {
                        // On a null file the screen stays open and returns nothing.
                        if (file != null) {
                            finishWith(true, file);
                        }
                    }
                });
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                // The video was recorded straight into the file given to takeVideo, so that file
                // is returned as is.
                finishWith(false, result.getFile());
            }
        });
        View capture = findViewById(R.id.btn_capture);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first so that a tap during recording only stops it and never takes a
                // photo.
                if (cameraView.isTakingVideo()) {
                    cameraView.stopVideo();
                } else {
                    // The mode is set on every tap because a long press may have left the view in
                    // video mode.
                    cameraView.setMode(Mode.PICTURE);
                    cameraView.takePicture();
                }
            }
        });
        capture.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                cameraView.setMode(Mode.VIDEO);
                cameraView.takeVideo(newFile(".mp4"));
                // Returning true consumes the long press, so no click fires when the finger lifts.
                return true;
            }
        });
        findViewById(R.id.btn_switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.toggleFacing();
            }
        });
        findViewById(R.id.btn_close_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The name is the current time in milliseconds plus the suffix, inside the image directory,
     * which is created first if missing.
     */
    private static File newFile(String suffix) {
        String dir = AppInitializer.getImageDir();
        FileUtils.mkdirs(dir);
        return new File(dir, System.currentTimeMillis() + suffix);
    }

    /**
     * Callers read "is_photo" as a boolean and "file" as a path string; closing without this
     * leaves the default cancelled result.
     */
    void finishWith(boolean photo, File file) {
        Intent data = new Intent();
        data.putExtra("is_photo", photo);
        data.putExtra("file", file.getPath());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
