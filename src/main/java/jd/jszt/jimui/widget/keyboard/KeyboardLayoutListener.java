/*
 * Re-runs the keyboard height check on every global layout of the popup's content, and skips it
 * when the popup has no content view.
 */
package jd.jszt.jimui.widget.keyboard;

import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final KeyboardHeightPopup popup;

    KeyboardLayoutListener(KeyboardHeightPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onGlobalLayout() {
        if (popup.layoutView != null) {
            popup.checkKeyboardHeight();
        }
    }
}
