package jd.jszt.chatmodel.impl;

import jd.jszt.net.FileUtils;
import jd.jszt.jimtraffic.util.ImageUtils;
import jd.jszt.chatmodel.service.SendCallback;

/**
 * Sends the video in place, reading duration and modified time from the path. Unlike
 * VideoSendTask, no copy is made.
 */
final class SendVideoFileTask implements Runnable {
    final ChatSender owner;
    final String path;
    final SendCallback callback;

    SendVideoFileTask(ChatSender owner, String path, SendCallback callback) {
        this.owner = owner;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final void run() {
        owner.sendVideo(path, ImageUtils.getVideoDuration(path), FileUtils.getFileModifiedTime(path), callback);
    }
}
