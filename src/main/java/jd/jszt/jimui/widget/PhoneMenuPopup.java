/*
 * Builds a fresh PopupMenu on every show, anchored at the given view and inflated from the menu
 * resource fixed at construction. The caller supplies the item listener for each show.
 */
package jd.jszt.jimui.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/**
 * The menu a phone number link opens (call, copy), shown at the tapped text.
 */
public final class PhoneMenuPopup {
    private final Context context;
    private final int menuRes;

    public PhoneMenuPopup(Context context, int menuRes) {
        this.context = context;
        this.menuRes = menuRes;
    }

    public void show(View anchor, PopupMenu.OnMenuItemClickListener callback) {
        // A new popup per call, so no checked or hidden item state carries over between shows.
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.inflate(menuRes);
        popup.setOnMenuItemClickListener(callback);
        popup.show();
    }
}
