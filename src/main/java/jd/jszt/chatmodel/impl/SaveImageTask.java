/*
 * Copies a picked image into the app image directory under a timestamped name and sends the copy.
 * The extension comes from substrings of the URL, lowercased with Locale.US, checked in order: jpg
 * or jpeg, then png, then gif. So "x.png?jpg" becomes ".jpg". A URL containing none of them ends
 * the task without sending.
 */
package jd.jszt.chatmodel.impl;

import java.util.Locale;

import jd.jszt.net.AppInitializer;
import jd.jszt.net.FileUtils;
import jd.jszt.chatmodel.service.SendCallback;

final class SaveImageTask implements Runnable {
    final ChatSender owner;
    final String url;
    final String sourcePath;
    final boolean flag;
    final SendCallback callback;

    SaveImageTask(ChatSender owner, String url, String sourcePath, boolean flag, SendCallback callback) {
        this.owner = owner;
        this.url = url;
        this.sourcePath = sourcePath;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String lower = url.toLowerCase(Locale.US);
        String ext;
        if (lower.contains("jpg") || lower.contains("jpeg")) {
            ext = ".jpg";
        } else if (lower.contains("png")) {
            ext = ".png";
        } else if (lower.contains("gif")) {
            ext = ".gif";
        } else {
            return;
        }
        String imageDir = AppInitializer.getImageDir();
        FileUtils.mkdirs(imageDir);
        // The name is appended directly to the directory string, as in "image_<millis>.png", so
        // getImageDir must supply the trailing separator.
        String dest = imageDir + "image_" + System.currentTimeMillis() + ext;
        // If the copy fails, nothing is sent.
        if (ChatSender.copyFile(sourcePath, dest)) {
            boolean isGif = ".gif".equals(ext);
            owner.sendImage(dest, flag, isGif, callback);
        }
    }
}
