/*
 * Transfer listener for one video download task. It reports every outcome through the view model's
 * result LiveData as a pair of file path and exception, with exactly one of the two set.
 */
package jd.jszt.jimui.activity;

import android.os.Bundle;

import androidx.core.util.Pair;

import jd.jszt.jimtraffic.updownload.transfer.TransferListener;

final class VideoDownloadCallback extends TransferListener {
    final VideoDownloadTask parent;

    VideoDownloadCallback(VideoDownloadTask task) {
        this.parent = task;
    }

    @Override
    public final void onSuccess(Object tag, String filePath, Bundle extras) {
        // postValue allows callbacks from background threads; if several pairs are posted before
        // one is dispatched, observers see only the latest.
        parent.viewModel.resultLiveData.postValue(Pair.create(filePath, null));
    }

    @Override
    public final void onFailure(Object tag, int code, String message, Bundle extras) {
        // Message and code are joined into one exception message, so a message of timeout with
        // code 504 becomes timeout:504.
        parent.viewModel.resultLiveData.postValue(Pair.create(null, new Exception(message + ":" + code)));
    }

    @Override
    public final void onError(Object tag, Exception exception, Bundle extras) {
        parent.viewModel.resultLiveData.postValue(Pair.create(null, exception));
    }

    @Override
    public final void onCancel(Object tag, Bundle extras) {
        parent.viewModel.resultLiveData.postValue(Pair.create(null, new Exception("Canceled")));
    }
}
