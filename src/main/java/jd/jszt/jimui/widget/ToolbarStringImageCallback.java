/*
 * Receives an image as a string, turns it into a URL with StringUtil2.toImageUrl, and asks the
 * shared ImageLoader to display it in the toolbar button with default ImageOptions. A value that
 * is not a String makes the cast in accept throw ClassCastException.
 */
package jd.jszt.jimui.widget;

import android.widget.ImageButton;

import androidx.annotation.NonNull;

import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.cservice.tool.ImageCallback;
import jd.jszt.jimui.util.StringUtil2;

/*default*/ final class ToolbarStringImageCallback implements ImageCallback {

    final IMBaseToolbar toolbar;
    final ImageButton button;

    /*default*/ ToolbarStringImageCallback(IMBaseToolbar toolbar, ImageButton button) {
        this.toolbar = toolbar;
        this.button = button;
    }

    @Override
    public void accept(@NonNull Object t) {
        loadImageUrl((String) t);
    }

    private void loadImageUrl(@NonNull String t) {
        String url = StringUtil2.toImageUrl(t);
        ImageLoader.getInstance().displayImage(url, button, new ImageOptions());
    }
}
