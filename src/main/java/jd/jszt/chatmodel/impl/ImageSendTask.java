/*
 * Sends the image at path through the owner with the flag fixed to true. It is marked as a GIF
 * only when the path ends exactly in ".gif", so "a.GIF" is sent as a non-GIF.
 */
package jd.jszt.chatmodel.impl;

import android.text.TextUtils;

import jd.jszt.chatmodel.service.SendCallback;

final class ImageSendTask implements Runnable {
    final ChatSender owner;
    final String path;
    final boolean flag;
    final SendCallback callback;

    ImageSendTask(ChatSender owner, String path, SendCallback callback) {
        this.owner = owner;
        this.path = path;
        this.flag = true;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean isGif = !TextUtils.isEmpty(path) && path.endsWith(".gif");
        owner.sendImage(path, flag, isGif, callback);
    }
}
