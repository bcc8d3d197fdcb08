/*
 * When posted to the GIF view, loads the listener's downloaded GIF into its holder on the main
 * thread.
 */
package jd.jszt.jimui.adapter.rightmsg;

final class GifDownloadRunnable implements Runnable {
    final GifDownloadListener listener;

    GifDownloadRunnable(GifDownloadListener listener) {
        this.listener = listener;
    }

    @Override public void run() {
        listener.holder.loadImage(listener.message.localPath);
    }
}
