/*
 * The background half of startup, run on the thread CServiceManager.init starts. It registers the
 * image and file download types and maps each media kind to its storage directory. It then
 * initializes the notifier, notify handler, sync controller, chat settings and traffic module with
 * the locale context.
 */
package jd.jszt.cservice;

import android.content.Context;

import java.io.File;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.notify.Notifier;
import jd.jszt.chatmodel.notify.NotifyHandler;
import jd.jszt.net.AppInitializer;
import jd.jszt.sync.SyncController;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimtraffic.setup.TrafficInitializer;
import jd.jszt.jimtraffic.updownload.download.DownloadManager;
import jd.jszt.jimtraffic.updownload.transfer.TransferManager;

final class InitTask implements Runnable {

    final Context context;
    final AppSettings config;
    
    InitTask(Context context, AppSettings config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final void run() {
        DownloadManager downLoadManager = DownloadManager.getInstance();
        // Both registrations share one try, so a failure on image skips file, and the error is
        // only printed.
        try {
            downLoadManager.register("image");
            downLoadManager.register("file");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TransferManager transferManager = TransferManager.getInstance();
        // One failing path registration skips all the ones after it.
        try {
            transferManager.registerPath("image", AppInitializer.getImageDir());
            transferManager.registerPath("thumbnail", AppInitializer.getThumbnailDir());
            // The root directory and the folder name are joined directly, so the root must already
            // end with a separator for audio to be a child folder.
            transferManager.registerPath("voice", AppInitializer.getRootDir()+ "audio"+ File.separator);
            transferManager.registerPath("file", AppInitializer.getRootDir()+ "download"+ File.separator);
            transferManager.registerPath("emoji", AppInitializer.getEmojiDir());
            transferManager.registerPath("video", AppInitializer.getVideoDir());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Unlike the steps above, these are not guarded: an exception here ends the thread and
        // skips the remaining initializers.
        ServiceLocator.get(Notifier.class).initialize(context);
        ServiceLocator.get(NotifyHandler.class).initialize(context);
        ServiceLocator.get(SyncController.class).init(context);
        config.initChat(context);
        TrafficInitializer.init(context);
    }
}
