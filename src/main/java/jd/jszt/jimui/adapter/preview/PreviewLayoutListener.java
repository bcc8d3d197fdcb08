/*
 * Passes PreviewLayout scale events on to the adapter's action listener. A scale change reports
 * the page as entered, and the end of scaling reports it as exited; nothing happens when no
 * listener is set.
 */
package jd.jszt.jimui.adapter.preview;

import jd.jszt.jimui.widget.PreviewLayout;

final class PreviewLayoutListener implements PreviewLayout.OnScaleListener {
    final ImagePreviewAdapter adapter;

    PreviewLayoutListener(ImagePreviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScaleEnd() {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPageExited();
        }
    }

    @Override
    public final void onScaleChanged() {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPageEntered();
        }
    }
}
