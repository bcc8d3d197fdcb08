/*
 * Clips the drawn image to a shape with a small rounded top-left corner, a large rounded top-right
 * corner and square bottom corners. onDraw draws the image into an offscreen layer. It then draws
 * the shape into a second layer whose paint uses DST_IN, so restoring that layer keeps image
 * pixels only where the shape is opaque.
 */
package jd.jszt.jimui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import jd.jszt.net.DensityUtil;

public class RoundCornerImageView extends AppCompatImageView {

    private final Paint maskPaint;
    private final Paint cornerPaint;
    private final int largeRadius;
    private final int smallRadius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallRadius = DensityUtil.dp2px(context, 2.5f);
        largeRadius = DensityUtil.dp2px(context, 15f);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        // With no height there is nothing to mask, so the image is drawn plainly.
        if (h <= 0) {
            super.onDraw(canvas);
            return;
        }

        int saveLayerCount = saveLayer(canvas, w, h, null);
        super.onDraw(canvas);
        int maskCount = saveLayer(canvas, w, h, maskPaint);
        // The two circles round the top corners. The three rects fill the rest, so the bottom
        // corners stay square.
        canvas.drawCircle(smallRadius, smallRadius, smallRadius, cornerPaint);
        canvas.drawCircle(w - largeRadius, largeRadius, largeRadius, cornerPaint);
        canvas.drawRect(smallRadius, 0, w - largeRadius, h, cornerPaint);
        canvas.drawRect(0, smallRadius, smallRadius, h, cornerPaint);
        canvas.drawRect(w - largeRadius, largeRadius, w, h, cornerPaint);
        canvas.restoreToCount(maskCount);
        canvas.restoreToCount(saveLayerCount);
    }

    private static int saveLayer(Canvas canvas, int w, int h, Paint paint) {
        // API 21 and up uses the overload without save flags. Older versions pass ALL_SAVE_FLAG.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return canvas.saveLayer(0, 0, w, h, paint);
        }else {
            return canvas.saveLayer(0, 0, w, h, paint, Canvas.ALL_SAVE_FLAG);
        }
    }
}
