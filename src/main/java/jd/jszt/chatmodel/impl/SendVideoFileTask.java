package jd.jszt.chatmodel.impl;

import android.net.Uri;

import java.io.File;

import jd.jszt.net.FileUtils;
import jd.jszt.jimtraffic.util.ImageUtils;
import jd.jszt.chatmodel.service.SendCallback;

/**
 * Reads duration and modified time from the path and hands the video to sendVideo as a file URI,
 * the form VideoSendTask copies from (as it does the album's picks) before it sends the copy.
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
        owner.sendVideo(Uri.fromFile(new File(path)).toString(), ImageUtils.getVideoDuration(path), FileUtils.getFileModifiedTime(path), callback);
    }
}
