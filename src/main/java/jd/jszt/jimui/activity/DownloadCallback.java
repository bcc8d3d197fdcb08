/*
 * Relays transfer events for one message's file to the preview's handler as Messages. Each
 * callback first forwards to the superclass, then drops events whose key differs from the item's
 * msgId, and reads the page position from the extras' "position" entry. The what codes are 0 for
 * progress, 1 for failure, 2 for success and 3 for reset, matching the cases PreviewHandler
 * dispatches. The extras must hold that entry; a missing one reads as position 0.
 */
package jd.jszt.jimui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimtraffic.updownload.transfer.TransferListener;
import jd.jszt.net.FileUtils;

final class DownloadCallback extends TransferListener {
    final ActivityImagePreview preview;
    final FileContent item;

    DownloadCallback(ActivityImagePreview preview, FileContent item) {
        this.preview = preview;
        this.item = item;
    }

    @Override
    public final void onProgress(Object obj, long current, long max, Bundle extras) {
        super.onProgress(obj, current, max, extras);
        if (!TextUtils.equals((String) obj, item.info.msgId)) {
            return;
        }
        int pos = extras.getInt("position");
        Message msg = new Message();
        msg.what = 0;
        // Percent done, computed in float and truncated: current 512 of max 2048 gives 25. A max
        // of zero gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        msg.arg1 = (int) (current * 100.0F / max);
        msg.arg2 = pos;
        preview.handler.sendMessage(msg);
    }

    @Override
    public final void onReset(Object obj, Bundle extras) {
        super.onReset(obj, extras);
        if (!TextUtils.equals((String) obj, item.info.msgId)) {
            return;
        }
        int pos = extras.getInt("position");
        Message msg = new Message();
        msg.what = 3;
        // On reset and failure, arg1 carries the item's size truncated to int and arg2 the page
        // position.
        msg.arg1 = (int) item.size;
        msg.arg2 = pos;
        preview.handler.sendMessage(msg);
    }

    @Override
    public final void onFailure(Object obj, int code, String error, Bundle extras) {
        super.onFailure(obj, code, error, extras);
        if (!TextUtils.equals((String) obj, item.info.msgId)) {
            return;
        }
        int pos = extras.getInt("position");
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = (int) item.size;
        msg.arg2 = pos;
        preview.handler.sendMessage(msg);
    }

    @Override
    public final void onSuccess(Object obj, String path, Bundle extras) {
        super.onSuccess(obj, path, extras);
        if (!TextUtils.equals((String) obj, item.info.msgId)) {
            return;
        }
        int pos = extras.getInt("position");
        // Only a path that exists on disk is stored and persisted; otherwise the success is
        // reported to the handler as a failure with what 1.
        if (FileUtils.exists(path)) {
            // localPath is set before update so the ChatService saves the downloaded path with the
            // item.
            item.localPath = path;
            ServiceLocator.get(ChatService.class).update(item);
            Message msg = new Message();
            msg.what = 2;
            // On success, arg1 holds the position, not arg2 as in the other messages, and obj
            // holds the local path.
            msg.arg1 = pos;
            msg.obj = item.localPath;
            preview.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = (int) item.size;
            msg.arg2 = pos;
            preview.handler.sendMessage(msg);
        }
    }
}
