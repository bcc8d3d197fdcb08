/*
 * Pairs a view with the drawable it shows while its image loads. Both fields are package-visible
 * so ImageMessageLoader reads them directly.
 */
package jd.jszt.jimui.adapter.chat.holder.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Where ImageMessageLoader shows a message's image, and what the view shows until it is loaded.
 */
public final class ImageViewTarget {
    final ImageView view;
    /**
     * May be null, as in ImageMessageLoader's default target.
     */
    final Drawable placeholder;

    public ImageViewTarget(ImageView view, Drawable placeholder) {
        this.view = view;
        this.placeholder = placeholder;
    }
}
