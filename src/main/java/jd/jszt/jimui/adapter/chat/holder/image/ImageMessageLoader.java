/*
 * Loads an image message into a view. setContent must be called before load. load picks the
 * thumbnail file when it exists on disk, else the URL, and hands it to the shared ImageLoader with
 * the target's placeholder.
 */
package jd.jszt.jimui.adapter.chat.holder.image;

import android.widget.ImageView;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.net.FileUtils;

/**
 * Shows an image message that has no file on this device: its thumbnail file when there is one,
 * else its URL.
 */
public final class ImageMessageLoader {
    private ImageViewTarget target;
    private FileContent content;

    public ImageMessageLoader(ImageView view) {
        // The default target has no placeholder; setTarget can swap in one that has.
        target = new ImageViewTarget(view, null);
    }

    public void setTarget(ImageViewTarget target) {
        this.target = target;
    }

    public void setContent(FileContent content) {
        this.content = content;
    }

    public void load() {
        // content must be set first or this throws. A thumbPath whose file is absent falls through
        // to url.
        String source = FileUtils.exists(content.thumbPath) ? content.thumbPath : content.url;
        ImageLoader.getInstance().displayImage(source, target.view, new ImageOptions().setDefaultDrawable(target.placeholder));
    }
}
