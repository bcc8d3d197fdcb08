/*
 * Runs one album load on the loader's executor: without the read-external-storage permission it
 * only sets permissionDenied, otherwise it marks data as loaded and rebuilds the bucket list,
 * logging any exception.
 */
package jd.jszt.album;

import jd.jszt.common.log.Logger;

final class PhotoLoadTask implements Runnable {
    final AlbumLoader loader;

    PhotoLoadTask(AlbumLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (!loader.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            loader.permissionDenied = true;
        } else {
            try {
                loader.dataLoaded = true;
                loader.getImageBucketList();
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                Logger.log("bbbb", builder.append("--initPhotoData-Exception:").append(e).toString());
            } finally {
                // Set after every permitted load, success or not, so ReloadWaiter stops
                // dispatching and parks until the next load is queued.
                loader.permissionDenied = true;
                loader.loading = false;
            }

        }
    }
}
