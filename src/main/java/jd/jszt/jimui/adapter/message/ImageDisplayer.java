/*
 * One shared instance shows a video message's poster, centre-cropped, with the error picture if
 * loading fails. It keeps no state, so one instance serves every row.
 */
package jd.jszt.jimui.adapter.message;

import android.text.TextUtils;
import android.widget.ImageView;

import jd.jszt.chatmodel.bean.VideoBean;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.cservice.thlib.R;
import jd.jszt.net.FileUtils;

/**
 * Shows a video message's poster: its file on this device when there is one, else its cover or
 * thumbnail URL.
 */
public final class ImageDisplayer {
    private static final ImageDisplayer INSTANCE = new ImageDisplayer();

    private ImageDisplayer() {
    }

    public static ImageDisplayer getInstance() {
        return INSTANCE;
    }

    public void display(ImageView view, VideoBean video) {
        // A missing thumbnail file falls to cover, and an empty cover falls to thumbUrl. Example:
        // no file on disk and an empty cover give thumbUrl.
        String poster = FileUtils.exists(video.thumbPath) ? video.thumbPath
                : !TextUtils.isEmpty(video.cover) ? video.cover : video.thumbUrl;
        ImageLoader.getInstance().displayImage(poster, view, new ImageOptions().centerCrop().setErrorImage(R.drawable.jim_ui_image_msg_error));
    }
}
