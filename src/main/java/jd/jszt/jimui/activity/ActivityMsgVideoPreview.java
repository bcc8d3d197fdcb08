/*
 * Full-screen player for a chat message's video. onCreate reads the message id, local path and URL
 * from the intent and wires the control view and media-player listeners. It then asks
 * VideoPreviewViewModel to fetch the file on a background thread. The view model posts a (path,
 * exception) pair, and a non-null path goes to loadVideo. Taps on the container, the end of
 * playback and the control view's show/hide callbacks move the shared state field between shown
 * and hidden, and animateControls slides the toolbar and control bar with one ValueAnimator at a
 * time. onPause cancels any running slide and snaps the bars to the position that state calls for.
 */
package jd.jszt.jimui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import jd.jszt.cservice.thlib.R;
import jd.jszt.jimtraffic.updownload.transfer.TransferManager;
import jd.jszt.jimui.util.NamedThreadFactories;
import chat.BaseChatViewModel;
import chat.ChatViewModelFactory;
import chat.MutableLiveEvent;
import jd.jszt.jimui.widget.VideoControlView;

/**
 * 用于视频预览的Activity
 */
public class ActivityMsgVideoPreview extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra keys: callers put the message id, local file path and remote URL under these,
     * and all three go unchanged to fetchVideo.
     */
    public static final String EXTRA_MSG_ID = "extra:msg_id";
    public static final String EXTRA_FILE_PATH = "extra:file_path";
    public static final String EXTRA_FILE_URL = "extra:file_url";

    private static final long ANIM_DURATION = 200L;

    /**
     * The toolbar and controls start shown, so the first tap hides them.
     */
    private static final int STATE_SHOWN = 1, STATE_HIDDEN = 2;

    private String msgId;
    private String filePath;
    private String fileUrl;

    private View containerView;
    Toolbar toolbar;
    VideoView videoView;
    ProgressBar progressBar;
    VideoControlView controlView;

    private VideoPreviewViewModel viewModel;

    /**
     * Built only on API 21+, so it stays null on older devices; loadVideo checks for null before
     * using it.
     */
    AudioAttributes audioAttributes;

    /**
     * The slide that is running, or null; kept so cancelAnimator can stop it before a new slide
     * starts or when the activity pauses.
     */
    private ValueAnimator animator;

    /**
     * Every show/hide decision in this class reads this field. showControls and hideControls set
     * it before they animate, so a tap during a slide reverses the direction rather than repeating
     * it.
     */
    private int state = STATE_SHOWN;

    /**
     * Window features and flags are set before super.onCreate and setContentView because a window
     * feature can't be requested once content has been added.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 去除ActionBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.jim_ui_activity_msg_video_preview);

        containerView = findViewById(R.id.container);
        containerView.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.jim_ui_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        msgId = intent.getStringExtra(EXTRA_MSG_ID);
        filePath = intent.getStringExtra(EXTRA_FILE_PATH);
        fileUrl = intent.getStringExtra(EXTRA_FILE_URL);

        videoView = findViewById(R.id.view_video);
        progressBar = findViewById(R.id.progress);
        controlView = findViewById(R.id.view_control);

        // The spinner shows and the controls stay gone until the view model reports a playable
        // path.
        progressBar.setVisibility(View.VISIBLE);
        controlView.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build();
        }

        // The control view drives the VideoView directly; the play, pause, resume, stop and
        // release calls in this class all go through it.
        controlView.setVideoView(videoView);

        controlView.setPlaybackListener(new VideoControlView.PlaybackListener() {
            @Override
            public void onPlay() {
                // 播放中
            }

            @Override
            public void onStop() {
                // 停止播放
            }

            @Override
            public void onPause() {
                // 暂停播放
            }

            @Override
            public void onComplete() {
                // 播放完毕
                // 显示UI
                if (state == STATE_HIDDEN) {
                    showControls();
                }
            }

            @Override
            public void onFullscreen() {
            }

            // The hide and show callbacks check state first, so a request that matches the current
            // state doesn't restart a slide.
            @Override
            public void onHideUI() {
                if (state == STATE_SHOWN) {
                    hideControls();
                }
            }

            @Override
            public void onShowUI() {
                if (state == STATE_HIDDEN) {
                    showControls();
                }
            }
        });

        // At the end of playback the control view's UI is shown only when the bars are already
        // shown; then the player is released and the view is marked complete.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完毕
                if (state == STATE_SHOWN) {
                    controlView.showUI();
                }
                controlView.release();
                controlView.onComplete();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 播放出错
                if (state == STATE_SHOWN) {
                    controlView.showUI();
                }
                controlView.stop();
                controlView.release();
                Toast.makeText(ActivityMsgVideoPreview.this, R.string.jim_ui_video_play_failed, Toast.LENGTH_SHORT).show();
                finish();
                // Returning true marks the error as handled, so MediaPlayer doesn't also call the
                // completion listener above while the activity finishes.
                return true;
            }
        });

        // The view model is built by ChatViewModelFactory with the application context and scoped
        // to this activity through the provider.
        ViewModelProvider provider = ViewModelProviders.of(this, new ChatViewModelFactory(getApplicationContext()));
        viewModel = provider.get(VideoPreviewViewModel.class);
        viewModel.getResultLiveData().observe(this, new Observer<Pair<String, Exception>>() {
            @Override
            public void onChanged(@Nullable Pair<String, Exception> value) {
                if (value != null) {
                    // A null path means the fetch failed; the exception in second isn't read here.
                    if (value.first == null) {
                        // 加载失败
                        Toast.makeText(ActivityMsgVideoPreview.this, R.string.jim_ui_video_play_failed, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // 加载成功
                        // 播放视频
                        progressBar.setVisibility(View.GONE);
                        controlView.setVisibility(View.VISIBLE);
                        loadVideo(value.first);
                    }
                }
            }
        });

        // The fetch starts only after the observer is registered, so the result can't arrive
        // before anything listens for it.
        viewModel.fetchVideo(msgId, fileUrl, filePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with controlView.pause in onPause, so playback follows the activity's foreground
        // state.
        controlView.resume();
    }

    @Override
    protected void onPause() {
        controlView.pause();

        // cancelAnimator returns true only when a slide was running, whose end position was then
        // never reached, so the bars are placed directly. Example: paused midway through hiding,
        // state is HIDDEN, so the toolbar moves to -toolbarHeight, the controls to
        // +controlsHeight, and both become GONE.
        if (cancelAnimator()) {
            // 恢复UI位置
            switch (state) {

                case STATE_SHOWN:
                    toolbar.setTranslationY(0);
                    controlView.setTranslationY(0);
                    toolbar.setVisibility(View.VISIBLE);
                    controlView.setVisibility(View.VISIBLE);
                    break;

                case STATE_HIDDEN:
                    toolbar.setTranslationY(-toolbar.getHeight());
                    controlView.setTranslationY(controlView.getHeight());
                    toolbar.setVisibility(View.GONE);
                    controlView.setVisibility(View.GONE);
                    break;
            }
        }

        super.onPause();
    }

    private void loadVideo(String filePath) {
        // The attributes are applied only on API 26+, where VideoView.setAudioAttributes exists,
        // and only if they were built in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioAttributes != null) {
                videoView.setAudioAttributes(audioAttributes);
            }
        }

        videoView.setVideoPath(filePath);

        controlView.play();
    }

    @Override
    protected void onDestroy() {
        // Playback stops before super.onDestroy tears the views down.
        controlView.stop();

        super.onDestroy();
    }

    /**
     * The target 0f means fully shown; the state is changed first so that taps and callbacks see
     * the new direction at once.
     */
    final void showControls() {
        state = STATE_SHOWN;
        animateControls(0f, new ShowVideoAnimatorListener(this));
    }

    /**
     * The target 1f means fully hidden, with each bar shifted off screen by its own height.
     */
    final void hideControls() {
        state = STATE_HIDDEN;
        animateControls(1f, new HideVideoAnimatorListener(this));
    }

    private void animateControls(float end, Animator.AnimatorListener animatorListener) {
        cancelAnimator();
        int toolbarHeight = toolbar.getHeight();
        int controlsHeight = controlView.getHeight();
        // The start value is the control bar's current offset as a fraction of its height, so a
        // reversed slide continues from where the bar is. Example: height 120 and translationY 90
        // give start 0.75, and showing then animates 0.75 to 0. A height of 0 (not yet laid out)
        // makes start equal end, which avoids a division by zero and moves nothing.
        float start = controlsHeight == 0 ? end : controlView.getTranslationY() / controlsHeight;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setInterpolator(new LinearInterpolator());
        // Both heights are read once when the slide starts and are passed to the update listener.
        animator.addUpdateListener(new VideoSlideAnimatorListener(this, toolbarHeight, controlsHeight));

        animator.addListener(animatorListener);

        // PreviewTranslateListener gets the target value and the same two heights.
        animator.addListener(new PreviewTranslateListener(this, end, toolbarHeight, controlsHeight));

        animator.setDuration(ANIM_DURATION);
        animator.start();
        // Stored after start so that a later cancelAnimator can reach this slide.
        this.animator = animator;
    }

    private boolean cancelAnimator() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
            return true;
        }
        return false;
    }

    /**
     * Places the bars for the current state without animating; the steps match the branch in
     * onPause.
     */
    private void restoreControls() {
        // 恢复UI位置
        switch (state) {
            case STATE_SHOWN:
                toolbar.setTranslationY(0);
                controlView.setTranslationY(0);
                toolbar.setVisibility(View.VISIBLE);
                controlView.setVisibility(View.VISIBLE);
                break;
            case STATE_HIDDEN:
                toolbar.setTranslationY(-toolbar.getHeight());
                controlView.setTranslationY(controlView.getHeight());
                toolbar.setVisibility(View.GONE);
                controlView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the container toggle the controls.
        if (v == containerView) {
            switch (state) {
                case STATE_SHOWN:
                    // 状态为显示，则执行隐藏
                    hideControls();
                    break;
                case STATE_HIDDEN:
                    // 状态为隐藏，则执行显示
                    showControls();
                    break;
            }
        }
    }

    /**
     * Each fetch runs on a single-thread executor, so requests queue and run one at a time in call
     * order. The result reaches the activity through resultLiveData.
     */
    public static class VideoPreviewViewModel extends BaseChatViewModel {

        private static final String DOWNLOAD_TAG = "video_download_";

        final MutableLiveEvent<Pair<String, Exception>> resultLiveData = new MutableLiveEvent<>();
        private final Executor executor = Executors.newSingleThreadExecutor(NamedThreadFactories.newThreadFactory("Video Preview Fetcher"));

        final TransferManager downloader = TransferManager.getInstance();

        public VideoPreviewViewModel(@NonNull Context appContext) {
            super(appContext);
        }

        final LiveData<Pair<String, Exception>> getResultLiveData() {
            return resultLiveData;
        }

        /**
         * The arguments reach VideoDownloadTask in the order filePath, fileUrl, msgId, which
         * differs from this method's order.
         */
        final void fetchVideo(String msgId, String fileUrl, String filePath) {
            executor.execute(new VideoDownloadTask(this, filePath, fileUrl, msgId));
        }

    }

}
