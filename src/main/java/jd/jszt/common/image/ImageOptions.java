package jd.jszt.common.image;

import android.graphics.drawable.Drawable;

/**
 * How ImageLoader shows an image: the size to decode it for (0 = as stored), centre-cropped or
 * not, and what the view shows until it is loaded or when it fails.
 */
public final class ImageOptions {
    int width;
    int height;
    boolean centerCrop;
    Drawable defaultDrawable;

    public ImageOptions setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageOptions setHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageOptions centerCrop() {
        this.centerCrop = true;
        return this;
    }

    public ImageOptions setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
        return this;
    }
}
