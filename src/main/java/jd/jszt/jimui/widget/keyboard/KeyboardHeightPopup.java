/*
 * Measures the soft keyboard's height with an invisible popup window and reports it to a
 * KeyboardHeightListener. The popup is zero pixels wide, full height and set to resize for the
 * input method, so its window shrinks when the keyboard opens. Each global layout of its content
 * makes KeyboardLayoutListener call checkKeyboardHeight, which compares the display height with
 * the bottom of the visible frame. show must run after the activity's content view is attached,
 * and dismissAndClear stops any further reports.
 */
package jd.jszt.jimui.widget.keyboard;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import jd.jszt.cservice.thlib.R;

public final class KeyboardHeightPopup extends PopupWindow {

    Activity activity;
    View layoutView;
    private KeyboardHeightListener listener;
    /**
     * 唤起键盘时最后一次的软键盘高度
     */
    // 竖屏高度
    int portraitHeight;
    // 横屏高度
    int landscapeHeight;
    /**
     * The activity's content view; it serves only as the parent and window-token source for
     * showAtLocation.
     */
    private View anchorView;

    @SuppressWarnings("deprecation")
    public KeyboardHeightPopup(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        layoutView = inflater.inflate(R.layout.jim_ui_kbheight_popupwindow, null, false);
        setContentView(layoutView);
        // ADJUST_RESIZE makes the popup's window shrink above the keyboard, and that shrinking is
        // what moves the visible frame's bottom.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        anchorView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering anything, while MATCH_PARENT height lets its
        // visible frame span the screen.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        layoutView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    /**
     * 设置键盘回调高度监听
     *
     * @param kbHeightListener 键盘高度监听接口
     */
    public final void setKeyboardHeightListener(KeyboardHeightListener kbHeightListener) {
        this.listener = kbHeightListener;
    }

    public final void show() {
        // showAtLocation needs a window token, so the popup is shown only once the content view is
        // attached, and never twice.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public final void dismissAndClear() {
        // The listener is cleared first so that layout passes during or after dismissal report
        // nothing.
        listener = null;
        dismiss();
    }

    void checkKeyboardHeight() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        layoutView.getWindowVisibleDisplayFrame(rect);

        int orientation = getOrientation();
        // The keyboard height is the gap under the visible frame; for example, a screen height of
        // 2000 and a visible bottom of 1200 give 800.
        int kbHeight = screenSize.y - rect.bottom;

        // A zero height reports the keyboard as closed and leaves both stored heights untouched,
        // so they keep the last open height for each orientation.
        if (kbHeight == 0) {
            notifyHeight(0);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitHeight = kbHeight;
            notifyHeight(portraitHeight);
        } else {
            landscapeHeight = kbHeight;
            notifyHeight(landscapeHeight);
        }
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }


    private void notifyHeight(int keyboardHeight) {
        if (listener != null) {
            listener.onHeightChanged(keyboardHeight);
        }
    }
}
