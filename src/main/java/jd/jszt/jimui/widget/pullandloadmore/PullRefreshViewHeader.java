/*
 * Builds the pull-to-refresh header in code: an arrow, a hint text and a hidden progress spinner
 * in a horizontal row about 50dp high. setState switches between pull, release, loading and done,
 * rotating the arrow up or down, swapping in the spinner while loading, and hiding the whole
 * header when done. The hint shown comes from a string array indexed by the state number, and a
 * call with the current state does nothing.
 */
package jd.jszt.jimui.widget.pullandloadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jd.jszt.cservice.thlib.R;
import jd.jszt.net.DensityUtil;

public class PullRefreshViewHeader extends LinearLayout {
    /**
     * State values double as indexes into hints, so the string array needs an entry for each state
     * passed to setState.
     */
    public final static int STATE_PULL = 0;
    public final static int STATE_RELEASE = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_DONE = 3;
    private final static int ROTATE_DURATION_MS = 200;

    // Header height in pixels
    private float headerHeight = 0;
    // Child views
    private ProgressBar progressBar;
    private ImageView arrowView;
    private TextView hintView;
    private Animation loadingAnimation;
    private Animation rotateUp;
    private Animation rotateDown;
    // Hint texts, indexed by state
    private String[] hints = null;
    /**
     * Starts as STATE_PULL, so an initial setState(STATE_PULL) is ignored like any repeat.
     */
    private int currentState = 0;

    public PullRefreshViewHeader(Context context) {
        this(context, null);
    }

    public PullRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final float getHeaderHeight() {
        return headerHeight;
    }

    private void initViews(Context context) {
        hints = context.getResources().getStringArray(R.array.jim_ui_pull_to_refresh_chatting);
        // 50dp
        headerHeight = DensityUtil.dp2px(context, 50);
        // This layout parameters
        LinearLayout.LayoutParams headerContainer = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // These params are replaced when the owner adds the header with its own LayoutParams.
        setLayoutParams(headerContainer);
        setBackgroundColor(Color.TRANSPARENT);
        // Progress bar
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.jim_ui_pull_or_loadmore_progressbar));
        LayoutParams progressBarParams =
                new LayoutParams(DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 15));
        progressBarParams.gravity = Gravity.CENTER;
        addView(progressBar, progressBarParams);
        // The spinner stays hidden until STATE_LOADING.
        progressBar.setVisibility(GONE);
        loadingAnimation =
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F,
                        Animation.RELATIVE_TO_SELF, 0.5F);
        // Rotates a full turn each second about the spinner's centre until clearAnimation stops
        // it.
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setDuration(1000);
        // Arrow
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.jim_ui_down_circle_arrow);
        LayoutParams arrowLayoutParams =
                new LayoutParams(DensityUtil.dp2px(context, 25), DensityUtil.dp2px(context, 25));
        arrowLayoutParams.gravity = Gravity.CENTER;
        addView(arrowView, arrowLayoutParams);
        // Text hint
        hintView = new TextView(context);
        // Starts on the first hint, matching the initial state.
        hintView.setText(hints[0]);
        hintView.setTextColor(Color.WHITE);
        LayoutParams headerLayoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerLayoutParams.gravity = Gravity.CENTER;
        headerLayoutParams.leftMargin = DensityUtil.dp2px(context, 10);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(Color.parseColor("#b8b8b8"));
        hintView.setTextSize(15);
        addView(hintView, headerLayoutParams);
        // Pull up
        rotateUp =
                new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5F,
                        Animation.RELATIVE_TO_SELF, 0.5F);
        rotateUp.setDuration(ROTATE_DURATION_MS);
        // Fill-after keeps the arrow at its end angle, so it stays pointed up after the release
        // animation until rotateDown turns it back.
        rotateUp.setFillAfter(true);
        // Pull down
        rotateDown =
                new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5F,
                        Animation.RELATIVE_TO_SELF, 0.5F);
        rotateDown.setDuration(ROTATE_DURATION_MS);
        rotateDown.setFillAfter(true);
    }

    // Set header state
    public final void setState(int state) {
        // The same state return
        if (state == currentState)
            return;
        // The text changes for every new state, even when the hint view is then hidden.
        hintView.setText(hints[state]);
        if (state == STATE_RELEASE) {
            setVisibility(View.VISIBLE);
            // Clearing first restarts the rotation from its start angle.
            arrowView.clearAnimation();
            arrowView.setVisibility(View.VISIBLE);
            arrowView.startAnimation(rotateUp);
            hintView.setVisibility(View.VISIBLE);
            progressBar.clearAnimation();
            progressBar.setVisibility(GONE);
        } else if (state == STATE_PULL) {
            setVisibility(View.VISIBLE);
            arrowView.clearAnimation();
            arrowView.setVisibility(View.VISIBLE);
            arrowView.startAnimation(rotateDown);
            hintView.setVisibility(View.VISIBLE);
            progressBar.clearAnimation();
            progressBar.setVisibility(GONE);
        } else if (state == STATE_LOADING) {
            setVisibility(View.VISIBLE);
            arrowView.clearAnimation();
            // Arrow and text are hidden so only the spinning progress bar shows.
            arrowView.setVisibility(GONE);
            hintView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            progressBar.startAnimation(loadingAnimation);
        } else if (state == STATE_DONE) {
            // Done hides the whole header and leaves its children as they were; the next pull or
            // loading state makes it visible again.
            setVisibility(View.GONE);
        }
        // Recorded only after the views change, so the early return compares with the last applied
        // state.
        currentState = state;
    }
}
