/*
 * When the media player reaches the end of the video, it calls finishPlayback on the control view,
 * the same call the error listener makes.
 */
package jd.jszt.jimui.activity;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    final ActivityMsgVideoPreview preview;

    VideoCompletionListener(ActivityMsgVideoPreview preview)
    {
        this.preview = preview;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        preview.controlView.finishPlayback();
    }
}
