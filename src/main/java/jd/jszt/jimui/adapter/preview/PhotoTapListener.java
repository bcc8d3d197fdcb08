/*
 * Turns a tap on a page's PhotoView into a page-tap event for the adapter's listener, first
 * zooming the photo back to scale 1. When no listener is set, taps do nothing and the zoom is
 * kept.
 */
package jd.jszt.jimui.adapter.preview;

import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

final class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {
    final ImagePreviewAdapter adapter;
    final PhotoView photoView;
    final int position;

    PhotoTapListener(ImagePreviewAdapter adapter, PhotoView photoView, int position) {
        this.adapter = adapter;
        this.photoView = photoView;
        this.position = position;
    }

    public final void onViewTap(View view, float f, float f2) {
        if (adapter.pageTapListener != null) {
            if (photoView.getScale() != 1f) {
                photoView.setScale(1f);
            }
            adapter.pageTapListener.onPageTapped(position);
        }
    }
}
