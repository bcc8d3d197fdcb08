/*
 * Draws the image clipped to a rounded rectangle the size of the view. It then strokes the same
 * rectangle as a border, but only once setBorderWidth has given a positive width. Radius and
 * colour are read once from XML. The clip path and bounds are reused on every draw rather than
 * allocated.
 */
package jd.jszt.jimui.widget.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import jd.jszt.cservice.thlib.R;

/**
 * An image view whose corners are rounded by jim_riv_corner_radius, with a border of
 * jim_riv_border_color once a border width is set.
 */
public class RoundedImageView extends AppCompatImageView {
    private final float cornerRadius;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the attributes the radius is 0, which gives square corners, and the border
        // colour is light grey; recycle returns the TypedArray for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.jim_ui_RoundedImageView);
        cornerRadius = a.getDimension(R.styleable.jim_ui_RoundedImageView_jim_riv_corner_radius, 0f);
        borderPaint.setColor(a.getColor(R.styleable.jim_ui_RoundedImageView_jim_riv_border_color, Color.LTGRAY));
        // The stroke width starts at Paint's default of 0, so onDraw draws no border until
        // setBorderWidth sets one.
        borderPaint.setStyle(Paint.Style.STROKE);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are recomputed on every draw, so a size change needs no extra hook.
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // save and restore limit the clip to super.onDraw, so the border drawn afterwards is not
        // clipped by it.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderPaint.getStrokeWidth() > 0) {
            // A stroke is centred on its path, so half of the border width lies outside the
            // bounds.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
        }
    }

    /** The border's width in pixels. */
    public void setBorderWidth(float width) {
        // invalidate redraws so the new width shows at once; a width of 0 hides the border again.
        borderPaint.setStrokeWidth(width);
        invalidate();
    }
}
