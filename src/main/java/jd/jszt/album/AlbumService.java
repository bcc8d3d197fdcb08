/*
 * Delegates every SyncController call to one AlbumLoader. init, setCallback, start, stop and
 * release drop a SecurityException without output and print the stack trace of any other
 * exception, so those calls never throw to the caller; getSyncInterval and getRetryDelay pass
 * through without a guard.
 */
package jd.jszt.album;

import android.content.Context;

import jd.jszt.sync.RecordsCallback;
import jd.jszt.sync.SyncController;

public class AlbumService implements SyncController {
    /**
     * Each AlbumService owns its own loader, while the loader's load executor is static and shared
     * by all of them.
     */
    private final AlbumLoader loader = new AlbumLoader();

    public AlbumService() {
    }

    @Override
    public final void init(Context context) {
        try {
            loader.init(context);
        } catch (SecurityException ignored) {
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void setCallback(RecordsCallback callback) {
        try {
            loader.setCallback(callback);
        } catch (SecurityException ignored) {
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void start() {
        try {
            loader.start();
        } catch (SecurityException ignored) {
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void stop() {
        try {
            loader.stop();
        } catch (SecurityException ignored) {
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final long getSyncInterval() {
        return loader.getSyncInterval();
    }

    @Override
    public final long getRetryDelay() {
        return loader.getRetryDelay();
    }

    @Override
    public final void release() {
        try {
            loader.release();
        } catch (SecurityException ignored) {
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
