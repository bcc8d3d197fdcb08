/*
 * Calls updateProgress and then reposts itself on the view 500 ms later. It keeps going until it
 * is taken off the view's queue.
 */
package jd.jszt.jimui.widget;

/**
 * Moves the video's seek bar along while it plays, twice a second.
 */
final class ProgressRunnable implements Runnable {
    private static final long INTERVAL_MS = 500;

    final VideoControlView owner;

    ProgressRunnable(VideoControlView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateProgress();
        owner.postDelayed(this, INTERVAL_MS);
    }
}
