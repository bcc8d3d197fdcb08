/*
 * Handler bound to the given looper that keeps a loader reference but leaves every message to the
 * base Handler behaviour.
 */
package jd.jszt.album;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LoaderHandler extends Handler {
    final AlbumLoader loader;

    LoaderHandler(AlbumLoader loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
