/*
 * Hosts a full-screen preview with a black overlay painted behind the children. A one-finger
 * downward drag shrinks and moves every child, and the overlay fades with the scale.
 * dispatchTouchEvent drives the gesture. ACTION_DOWN records the start point and schedules a
 * long-press message. ACTION_MOVE either forwards the event or applies the drag. ACTION_UP either
 * animates back through animateReset or reports the release to the listener. Multi-touch, a long
 * press or a zoomed PhotoView send moves to the children instead. The lower scale bound is worked
 * out in onSizeChanged from the size given to setContentSize.
 */
package jd.jszt.jimui.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.senab.photoview.PhotoView;

/**
 * 1.恢复缩放不要ViewPropertyAniamtor
 * 2.手势区分划动页面&下推隐藏
 */
public class PreviewLayout extends FrameLayout {

    /**
     * Pixels the finger must travel downward before a release goes to the release listener instead
     * of springing back.
     */
    private static final int THRESHOLD = 200;
    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;

    private View childView;
    private float downX;
    private float downY;
    /**
     * These package-private fields can be read or written by classes in this package, such as the
     * handler and animator listeners that receive this layout.
     */
    float dragX;
    float dragY;
    /**
     * Current shrink factor, held between minScale and maxScale while dragging.
     */
    float scale = 1.0f;

    private float maxScale = 1.0f;
    /**
     * Recomputed in onSizeChanged from the content size. 0.35 applies only until the first size
     * change.
     */
    private float minScale = 0.35f;

    OnLongPressListener longPressListener;
    OnScaleListener scaleListener;
    private OnReleaseListener releaseListener;

    private boolean blocked = false;
    boolean longPressed = false;
    private boolean multiTouch = false;
    private boolean dragIdle = true;
    /**
     * Message 0 on this handler is the pending long press, posted 500 ms after a single-finger
     * down.
     */
    private Handler longPressHandler = new LongPressHandler(this);

    private Paint backgroundPaint;
    private int contentWidth;
    private int contentHeight;
    /**
     * Overlay alpha from 0 to 255, tied to scale during a drag.
     */
    int alpha = 0xff;

    public PreviewLayout(@NonNull Context context) {
        this(context, null);
    }

    public PreviewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xff000000);
        setClickable(true);
        // A FrameLayout skips onDraw unless told otherwise, and the overlay is drawn there.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The overlay is painted here, before the children, which the ViewGroup draws later in
        // dispatchDraw, so it sits behind them.
        backgroundPaint.setAlpha(alpha);
        canvas.drawRect(0, 0, viewWidth, viewHeight, backgroundPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int count = getChildCount();
        // With several children, the topmost visible one is tracked, searching from the last
        // index. If none is visible, childView keeps its old value.
        if (count > 1) {
            for (int i = count - 1; i >= 0; i--) {
                View view = getChildAt(i);
                if (view.getVisibility() == VISIBLE) {
                    childView = view;
                    break;
                }
            }
        } else if (count > 0) {
            childView = getChildAt(0);
        }

        viewWidth = w;
        viewHeight = h;
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        float widthRatio = (float) contentWidth / viewWidth;
        float heightRatio = (float) contentHeight / viewHeight;
        // The smaller ratio lets the view shrink until the content fits. Content of 540x960 in a
        // 1080x1920 view gives 0.5 and 0.5, so minScale is 0.5. Content sizes still at zero give
        // 0.
        minScale = widthRatio < heightRatio ? widthRatio : heightRatio;
    }

    /**
     * Must be called before the next size change to affect minScale, which is computed only in
     * onSizeChanged.
     */
    public final void setContentSize(int contentWidth, int contentHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ViewParent parent;

        if (childView == null) {
            return super.dispatchTouchEvent(event);
        }

        // While blocked, every event is refused and the children are animated back toward their
        // rest state.
        if (blocked) {
            animateReset();
            return false;
        }

        int pointerCount, childCount;
        View child;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerCount = event.getPointerCount();
                // A down with extra pointers marks the gesture as multi-touch, so drags and
                // releases are left to the children.
                if (pointerCount > 1) {
                    longPressHandler.removeMessages(0);
                    multiTouch = true;
                    break;
                }

                multiTouch = false;
                downX = event.getX();
                downY = event.getY();
                // Each gesture starts idle. It stops being idle only once the finger is more than
                // 10 px below the start point.
                dragIdle = true;
                longPressed = false;
                longPressHandler.sendEmptyMessageDelayed(0, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                pointerCount = event.getPointerCount();
                // Two fingers mean a pinch, so the long press is dropped and the children handle
                // the move.
                if (pointerCount > 1) {
                    longPressHandler.removeMessages(0);
                    return super.dispatchTouchEvent(event);
                }

                dragX = event.getX() - downX;
                dragY = event.getY() - downY;

                if (longPressed) {
                    return super.dispatchTouchEvent(event);
                }

                // Moving more than 25 px on either axis cancels a pending long press.
                if (Math.abs(dragX) > 25 || Math.abs(dragY) > 25) {
                    longPressHandler.removeMessages(0);
                }

                // A zoomed PhotoView keeps the move so it can pan the image.
                if (childView instanceof PhotoView && ((PhotoView) childView).getScale() != 1.0f) {
                    return super.dispatchTouchEvent(event);
                }

                if (dragY > 10) {
                    dragIdle = false;
                }

                // While idle, which includes any upward or purely sideways move, the children are
                // put back at identity before the event is forwarded.
                if (dragIdle) {
                    childCount = getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        child = getChildAt(i);
                        child.setScaleX(1.0f);
                        child.setScaleY(1.0f);
                        child.setX(0);
                        child.setY(0);
                    }
                    return super.dispatchTouchEvent(event);
                }

                if (multiTouch) {
                    return super.dispatchTouchEvent(event);
                }

                parent = getParent();
                // Keeps ancestors from intercepting the rest of this drag.
                parent.requestDisallowInterceptTouchEvent(true);

                if (childView instanceof PhotoView && ((PhotoView) childView).getScale() != 1.0f) {
                    ((PhotoView) childView).setScale(1.0f);
                }

                float rawRatio = dragY / 1000;
                // If scale has left the allowed range, for example after minScale was recomputed,
                // the drag is no longer applied.
                if (!(scale >= minScale && scale <= maxScale)) {
                    return super.dispatchTouchEvent(event);
                }

                // Example: dragY 300 gives scale 0.7 and alpha 178. dragY 700 with minScale 0.5
                // gives 0.3, clamped to 0.5, with alpha 127. A finger moved back above the start
                // gives a scale over 1, clamped to 1.
                scale = 1 - rawRatio;
                if (scale < minScale) {
                    scale = minScale;
                } else if (scale > maxScale) {
                    scale = maxScale;
                }

                alpha = (int) (255 * scale);
                if (alpha > 0xff) {
                    alpha = 255;
                } else if (alpha < 0){
                    alpha = 0;
                }
                // Redraws the overlay with the new alpha.
                invalidate();
                childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    child = getChildAt(i);
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    child.setX(dragX);
                    child.setY(dragY);
                }

                if (scaleListener != null) {
                    scaleListener.onScaleChanged();
                }
                // The event is consumed, so the children do not see moves that belong to the drag.
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the child transform at once, without animation.
                childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    child = getChildAt(i);
                    child.setScaleX(1.0f);
                    child.setScaleY(1.0f);
                    child.setX(0);
                    child.setY(0);
                }
                longPressHandler.removeMessages(0);
                break;
            case MotionEvent.ACTION_UP:
                longPressHandler.removeMessages(0);
                if (childView == null) {
                    return super.dispatchTouchEvent(event);
                }

                // An idle or multi-touch gesture falls through, so a tap or the end of a pinch
                // reaches the children.
                if (dragIdle || multiTouch) {
                    break;
                }

                // Example: dragY 150 springs back. dragY 260 is reported with the final offset and
                // scale, and the children stay where they are.
                if (dragY < THRESHOLD) {
                    animateReset();
                } else {
                    if (releaseListener != null) {
                      releaseListener.onRelease(this, dragX, dragY,scale);
                    }
                }
                return true;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Sets the overlay alpha directly, from 0 to 255, and redraws.
     */
    public final void setOverlayAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    private void animateReset() {
        // All four animators share 200 ms and run together. They take the offset to 0, alpha to
        // 255 and scale to 1 from their current values.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);

        ValueAnimator dragXAnimator = ValueAnimator.ofFloat(dragX, 0);
        dragXAnimator.addUpdateListener(new MoveXUpdateListener(this, dragXAnimator));

        ValueAnimator dragYAnimator = ValueAnimator.ofFloat(dragY, 0);
        dragYAnimator.addUpdateListener(new MoveYUpdateListener(this, dragYAnimator));

        ValueAnimator alphaAnimator = ValueAnimator.ofInt(alpha, 255);
        alphaAnimator.addUpdateListener(new AlphaUpdateListener(this, alphaAnimator));

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(scale, 1.0f);
        scaleAnimator.addUpdateListener(new ScaleUpdateListener(this, scaleAnimator));

        set.playTogether(dragXAnimator, dragYAnimator, alphaAnimator, scaleAnimator);
        set.addListener(new ResetAnimatorListener(this));
        set.start();
    }

    private void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public final void setOnLongPressListener(OnLongPressListener listener) {
        this.longPressListener = listener;
    }

    public final void setOnReleaseListener(OnReleaseListener listener) {
        this.releaseListener = listener;
    }

    public final void setOnScaleListener(OnScaleListener listener) {
        this.scaleListener = listener;
    }

    public interface OnLongPressListener {
        void onLongPress();
    }

    public interface OnReleaseListener {
        void onRelease(PreviewLayout view, float dragX, float dragY, float scale);
    }

    public interface OnScaleListener {
        void onScaleChanged();
        void onScaleEnd();
    }


}
