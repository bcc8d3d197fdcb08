package jd.jszt.sync;

import android.content.Context;

/**
 * ServiceLocator resolves this to album.AlbumService through BusinessMappings.
 */
public interface SyncController {

    void start();

    void init(Context context);

    void setCallback(final RecordsCallback callback);

    void stop();

    long getSyncInterval();

    long getRetryDelay();

    void release();

}
