/*
 * Runs the preview activity's pager setup, reached through the loader's preview reference,
 * whenever this runnable is executed.
 */
package jd.jszt.jimui.activity;

final class PreviewRunnable implements Runnable {
    final ImagePreviewLoader owner;

    PreviewRunnable(ImagePreviewLoader loader) {
        owner = loader;
    }

    @Override
    public final void run() {
        owner.preview.setupPager();
    }
}
