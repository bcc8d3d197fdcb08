/*
 * Passes playback events from the control view to the video preview: the preview's controls are
 * hidden when playback starts and shown again when it completes.
 */
package jd.jszt.jimui.activity;

import jd.jszt.jimui.widget.VideoControlView;

final class VideoControlCallback implements VideoControlView.OnPlaybackListener
{
    final ActivityMsgVideoPreview preview;

    VideoControlCallback(ActivityMsgVideoPreview preview)
    {
        this.preview = preview;
    }

    @Override
    public final void onStart()
    {
        preview.hideControls();
    }

    @Override
    public final void onComplete()
    {
        preview.showControls();
    }
}
