/*
 * Runnable posted to the main thread that hands a bucket snapshot to the loader's callback,
 * reading the callback at run time, so a released loader delivers nothing.
 */
package jd.jszt.album;

import java.util.ArrayList;

final class BucketListNotifier implements Runnable {
    final AlbumLoader loader;
    final ArrayList buckets;

    BucketListNotifier(AlbumLoader loader, ArrayList buckets) {
        this.loader = loader;
        this.buckets = buckets;
    }

    @Override
    public final void run() {
        if (loader.callback != null) {
            loader.callback.onRecordsLoaded(buckets);
        }

    }
}
