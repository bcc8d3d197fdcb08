/*
 * Receives an image as a drawable resource id and sets it on the toolbar button. The value must be
 * an Integer, or the cast in accept throws ClassCastException.
 */
package jd.jszt.jimui.widget;

import android.widget.ImageButton;

import androidx.annotation.NonNull;

import jd.jszt.cservice.tool.ImageCallback;

/*default*/ final class ToolbarResourceImageCallback implements ImageCallback {

    final IMBaseToolbar toolbar;
    final ImageButton button;

    /*default*/ ToolbarResourceImageCallback(IMBaseToolbar toolbar, ImageButton button) {
        this.toolbar = toolbar;
        this.button = button;
    }

    @Override
    public void accept(@NonNull Object t) {
        setIconResource((Integer) t);
    }

    private void setIconResource(@NonNull Integer t) {
        button.setImageResource(t);
    }
}
