/*
 * Provides a play/pause button and a 0–100 seek bar that drive a VideoView supplied through
 * setVideoView, which must be called before any playback call. Progress is polled by a
 * ProgressRunnable posted to this view and turned into a percent in updateProgress. pausedPosition
 * and completed decide where the button restarts playback: from zero after onComplete, from the
 * saved position after pause, or otherwise wherever the player stands. Playback changes are
 * reported to the optional PlaybackListener.
 */
package jd.jszt.jimui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import jd.jszt.cservice.thlib.R;

public class VideoControlView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /** Told what the player does and when the controls should show or hide. */
    public interface PlaybackListener {

        void onPlay();

        void onStop();

        void onPause();

        void onComplete();

        void onFullscreen();

        void onHideUI();

        void onShowUI();
    }

    private static final int MAX_PROGRESS = 100;
    private static final int NO_POSITION = -1;

    private final ImageButton playButton;
    final SeekBar progressBar;
    VideoView videoView;

    /**
     * Duration in ms, fetched lazily in updateProgress. It stays zero until the player reports
     * one.
     */
    int videoDuration;
    /**
     * Playback position saved by pause, or NO_POSITION when none is saved.
     */
    private int pausedPosition = NO_POSITION;
    /**
     * Set only by onComplete, so the owner must call that method when the video ends.
     */
    private boolean completed = false;

    private PlaybackListener playbackListener;

    private final Runnable progressUpdater = new ProgressRunnable(this);

    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.jim_ui_view_video_control, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = (ImageButton) findViewById(R.id.btn_play);
        progressBar = (SeekBar) findViewById(R.id.progress);

        playButton.setOnClickListener(this);
        progressBar.setMax(MAX_PROGRESS);
        progressBar.setOnSeekBarChangeListener(this);
    }

    public final void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public final void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public final void play() {
        try {
            // Starts from wherever the player stands, without seeking.
            videoView.start();
            pausedPosition = NO_POSITION;
            completed = false;
            playButton.setImageResource(R.drawable.jim_ui_ic_video_pause);
            dispatchStart();
            progressBar.setProgress(0);
            startProgressUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resume() {
        videoView.resume();
    }

    public final void pause() {
        stopProgressUpdates();
        playButton.setImageResource(R.drawable.jim_ui_ic_video_play);
        videoView.pause();
        if (playbackListener != null) {
            playbackListener.onPause();
        }
        // Read after pausing, so the button can seek back to it later.
        pausedPosition = videoView.getCurrentPosition();
    }

    public final void onComplete() {
        progressBar.setProgress(100);
        stopProgressUpdates();
        if (playbackListener != null) {
            playbackListener.onComplete();
        }
        // Makes the next button press restart from zero.
        completed = true;
        playButton.setImageResource(R.drawable.jim_ui_ic_video_play);
    }

    public final void stop() {
        stopProgressUpdates();
        // suspend lets the player release its resources, and resume can restore them.
        videoView.suspend();
        if (playbackListener != null) {
            playbackListener.onStop();
        }
    }

    /** Asks for the controls to show. */
    public final void showUI() {
        if (playbackListener != null) {
            playbackListener.onShowUI();
        }
    }

    /** Ends the progress updates and lets the player go. */
    public final void release() {
        stopProgressUpdates();
        videoView.stopPlayback();
    }

    private void startProgressUpdates() {
        // Removing first keeps at most one pending copy of the updater queued.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    private void stopProgressUpdates() {
        removeCallbacks(progressUpdater);
    }

    void updateProgress() {
        // Progress does not change while the player is not playing.
        if (!videoView.isPlaying()) {
            return;
        }
        // The duration is read once. Zero or below means it is not known yet, so no progress is
        // shown.
        if (videoDuration <= 0) {
            videoDuration = videoView.getDuration();
            if (videoDuration <= 0) {
                return;
            }
        }

        int currentDuration = videoView.getCurrentPosition();
        if (currentDuration < 0) {
            return;
        }

        // Example: position 30000 ms of 120000 ms gives 25.
        int progress = currentDuration * 100 / videoDuration;
        progressBar.setProgress(progress);
    }

    private void dispatchStart() {
        if (playbackListener != null) {
            playbackListener.onPlay();
        }
    }

    private void dispatchComplete() {
        if (playbackListener != null) {
            playbackListener.onComplete();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            // This branch neither saves pausedPosition nor calls onPause, so the next press
            // resumes wherever the player stands.
            if (videoView.isPlaying()) {
                stopProgressUpdates();
                videoView.pause();
                playButton.setImageResource(R.drawable.jim_ui_ic_video_play);
            } else {
                if (completed) {
                    pausedPosition = NO_POSITION;
                    completed = false;
                    videoView.seekTo(0);
                    progressBar.setProgress(0);
                } else if (pausedPosition != NO_POSITION && pausedPosition > 0) {
                    videoView.seekTo(pausedPosition);
                    pausedPosition = NO_POSITION;
                }
                videoView.start();
                playButton.setImageResource(R.drawable.jim_ui_ic_video_pause);
                dispatchStart();
                startProgressUpdates();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. setProgress calls from this class arrive here with fromUser false.
        if (!fromUser) {
            return;
        }

        // Until updateProgress has learned the duration, drags do not seek.
        if (videoDuration <= 0) {
            return;
        }

        // Example: progress 40 on a 90000 ms video seeks to 36000 ms.
        int pos = progress * videoDuration / MAX_PROGRESS;
        videoView.seekTo(pos);
        // After a seek, the button continues from the new position instead of restarting at zero.
        if (completed) {
            completed = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
