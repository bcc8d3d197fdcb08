package jd.jszt.jimui.widget.keyboard;

/**
 * Gets the soft keyboard height in pixels; zero means it is closed.
 */
public interface KeyboardHeightListener {

    /**
     * 输入法高度变化回调
     *
     * @param keyboardHeight >0表示高度，=0表示关闭
     */
    void onHeightChanged(int keyboardHeight);
}
