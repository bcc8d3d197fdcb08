/*
 * Content observer that, on any reported media change, looks up the registered SyncController and,
 * if one is found, calls its stop method, which for AlbumLoader queues a reload.
 */
package jd.jszt.album;

import android.database.ContentObserver;
import android.os.Handler;

import jd.jszt.sync.SyncController;
import jd.jszt.servicelocator.ServiceLocator;

public final class MediaObserver extends ContentObserver {
    public MediaObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        SyncController controller = ServiceLocator.get(SyncController.class);
        if (controller != null) {
            controller.stop();
        }
    }
}
