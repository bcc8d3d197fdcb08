/*
 * Observes the video load result for the preview, a Pair of a String and an Exception. A null
 * value is ignored. Otherwise the progress bar is hidden; an exception is shown as a toast, and a
 * success loads the String as the video and shows the playback controls.
 */
package jd.jszt.jimui.activity;

import android.view.View;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import jd.jszt.jimui.util.ToastUtils2;

final class VideoLoadObserver implements Observer<Pair<String, Exception>>
{
    final ActivityMsgVideoPreview preview;

    VideoLoadObserver(ActivityMsgVideoPreview preview)
    {
        this.preview = preview;
    }

    @Override
    public final void onChanged(Pair<String, Exception> loadResult)
    {
        if (loadResult == null)
            return;
        
        preview.progressBar.setVisibility(View.GONE);
        
        Exception error = loadResult.second;
        if (error != null)
        {
            ToastUtils2.showShort(preview, error.getMessage());
            return;
        }
        
        preview.loadVideo(loadResult.first);
        preview.controlView.setVisibility(View.VISIBLE);
    }
}
