/*
 * On a media player error, a toast shows the what and extra codes and the control view finishes
 * playback. Returning true marks the error handled, so the player does not also call its
 * completion listener.
 */
package jd.jszt.jimui.activity;

import android.media.MediaPlayer;

import jd.jszt.jimui.util.ToastUtils2;

final class VideoErrorListener implements MediaPlayer.OnErrorListener
{
    final ActivityMsgVideoPreview preview;

    VideoErrorListener(ActivityMsgVideoPreview preview)
    {
        this.preview = preview;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        ToastUtils2.showShort(preview, "Video Error: " + what + "(" + extra + ")");
        preview.controlView.finishPlayback();
        return true;
    }
}
