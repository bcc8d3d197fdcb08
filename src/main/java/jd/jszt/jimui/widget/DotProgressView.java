/*
 * Draws three dots across its width and highlights one at a time. A self-reposting runnable moves
 * the highlight every 300 ms while the view is visible and shown. It is removed on visibility
 * changes and on detach, so only one chain runs.
 */
package jd.jszt.jimui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jd.jszt.cservice.thlib.R;

/**
 * Three dots, one after another drawn strong, while a translation is on its way.
 */
public final class DotProgressView extends View {
    private static final int DOTS = 3;
    private static final long STEP_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int strongColor;
    private final int weakColor;
    private int current;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Wraps around: 0, 1, 2, 0 and so on.
            current = (current + 1) % DOTS;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public DotProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strongColor = ContextCompat.getColor(context, R.color.jim_theme_color_999999);
        weakColor = ContextCompat.getColor(context, R.color.jim_theme_color_e5e5e5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) DOTS;
        // Example: a 90 by 20 pixel view gives cells of 30, a radius of min(30, 20) / 4 = 5, and
        // centers at x 15, 45 and 75.
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == current ? strongColor : weakColor);
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Removing first keeps repeated visibility calls from starting a second chain; isShown
        // also checks that every ancestor is visible.
        removeCallbacks(step);
        if (visibility == VISIBLE && isShown()) {
            postDelayed(step, STEP_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop, so no more redraws are posted after detach.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
