/*
 * Copies a video into the app video directory as "video_<millis>.mp4", whatever the source format.
 * It hands the copy, with the given duration and time, to prepareVideo; a failed copy sends
 * nothing. The directory string is concatenated directly, so it must carry its own trailing
 * separator.
 */
package jd.jszt.chatmodel.impl;

import jd.jszt.net.AppInitializer;
import jd.jszt.net.FileUtils;
import jd.jszt.chatmodel.service.SendCallback;

final class VideoSendTask implements Runnable {
    final ChatSender sender;
    final String path;
    final double duration;
    final long time;
    final SendCallback callback;

    VideoSendTask(ChatSender sender, String path, double duration, long time, SendCallback callback) {
        this.sender = sender;
        this.path = path;
        this.duration = duration;
        this.time = time;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String videoDir = AppInitializer.getVideoDir();
        FileUtils.mkdirs(videoDir);
        String dest = videoDir + "video_" + System.currentTimeMillis() + ".mp4";
        if (ChatSender.copyFile(path, dest)) {
            sender.prepareVideo(dest, duration, time, callback);
        }
    }
}
