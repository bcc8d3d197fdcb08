/*
 * Long-press handler for preview pages that accepts the event and does nothing with it.
 */
package jd.jszt.jimui.adapter.preview;

import jd.jszt.jimui.widget.PreviewLayout;

final class EmptyLayoutListener implements PreviewLayout.OnLongPressListener {
    final ImagePreviewAdapter adapter;

    EmptyLayoutListener(ImagePreviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLongPress() {
    }
}
