package jd.jszt.jimtraffic.updownload.transfer;

import android.os.Bundle;

import jd.jszt.common.log.Logger;

/**
 * The events of one transfer, on its worker thread; tag is the caller's tag and extras the
 * Bundle it started the task with. This base logs them; subclasses override what they need.
 * onProgress gets the bytes done, then the total.
 */
public abstract class TransferListener {
    private static final String TAG = "TransferListener";

    public void onStart(Object tag, Bundle extras) {
        Logger.debug(TAG, "start " + tag);
    }

    public void onProgress(Object tag, long current, long total, Bundle extras) {
        Logger.debug(TAG, "progress " + tag + " " + current + "/" + total);
    }

    public void onSuccess(Object tag, String path, Bundle extras) {
        Logger.debug(TAG, "success " + tag + " -> " + path);
    }

    /** The server answered with an HTTP error code. */
    public void onFailure(Object tag, int code, String message, Bundle extras) {
        Logger.warn(TAG, "failure " + tag + " " + code + " " + message);
    }

    /** The transfer broke off, e.g. on an IOException. */
    public void onError(Object tag, Exception exception, Bundle extras) {
        Logger.warn(TAG, "error " + tag, exception);
    }

    public void onCancel(Object tag, Bundle extras) {
        Logger.debug(TAG, "cancel " + tag);
    }

    /** A partial file could not be resumed and the download starts over. */
    public void onReset(Object tag, Bundle extras) {
        Logger.debug(TAG, "reset " + tag);
    }

    /** The transfer ended, whatever the outcome. */
    public void onComplete(Object tag, Bundle extras) {
        Logger.debug(TAG, "complete " + tag);
    }
}
