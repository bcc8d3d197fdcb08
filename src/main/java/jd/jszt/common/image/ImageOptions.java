/*
 * Setters return this so options chain, and the fields are package-private, so only ImageLoader's
 * package reads them. Defaults are 0, false and null: full size, no crop, still image, no
 * placeholder and no error image.
 */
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
    boolean gif;
    Drawable defaultDrawable;
    int errorImage;

    /**
     * Downsampling needs both width and height above 0; setting only one leaves the image at full
     * size.
     */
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

    /** Shows the image animated when it is an animated GIF. */
    public ImageOptions asGif() {
        // Only displayImage reads this; load and display always decode a still bitmap.
        this.gif = true;
        return this;
    }

    /** The drawable resource the view shows when the image can't be loaded. */
    public ImageOptions setErrorImage(int errorImage) {
        this.errorImage = errorImage;
        return this;
    }

    public ImageOptions setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
        return this;
    }
}
