/*
 * Shows or hides the preview's bottom operation bar on page actions reported by
 * ImagePreviewAdapter. The bar is hidden when a page is entered and shown again when it is exited.
 */
package jd.jszt.jimui.activity;

import android.view.View;

import jd.jszt.jimui.adapter.preview.ImagePreviewAdapter;

final class PreviewCallback implements ImagePreviewAdapter.PageActionListener {
    final ActivityImagePreview preview;

    PreviewCallback(ActivityImagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onPageEntered() {
        preview.opBottomView.setVisibility(View.GONE);
    }

    @Override
    public final void onPageExited() {
        preview.opBottomView.setVisibility(View.VISIBLE);
    }
}
