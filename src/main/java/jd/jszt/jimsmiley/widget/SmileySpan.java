/*
 * Image span that centres its drawable vertically on the text's font box instead of sitting on the
 * baseline, and makes the line tall enough to fit it.
 */
package jd.jszt.jimsmiley.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class SmileySpan extends ImageSpan
{
    public SmileySpan(Drawable drawable)
    {
        super(drawable);
    }

    @Override
    public final int getSize(Paint paint,
                             CharSequence text,
                             int start,
                             int end,
                             Paint.FontMetricsInt fm)
    {
        // The drawable's bounds give both the width and the height, so a drawable with empty
        // bounds takes no space.
        Drawable dr = this.getDrawable();
        Rect rect = dr.getBounds();

        if (fm != null)
        {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
            int fontHeight = paintFm.descent - paintFm.ascent;
            int drHeight = rect.bottom - rect.top;
            // Example: ascent -30 and descent 10 give fontHeight 40 and centerY -10. A 48-px
            // drawable then sets ascent/top to -34 and descent/bottom to 14.
            int centerY = paintFm.ascent + fontHeight / 2;

            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }

        // The right edge is used as the width, which assumes the bounds start at x 0.
        return rect.right;
    }

    @Override
    public final void draw(Canvas canvas,
                           CharSequence text,
                           int start,
                           int end,
                           float x,
                           int top,
                           int y,
                           int bottom,
                           Paint paint)
    {
        Drawable dr = this.getDrawable();
        // The translation is undone by restore so it does not move later drawing on the same
        // canvas.
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int fontHeight = fm.descent - fm.ascent;
        // This gives the same font centre as getSize: descent 10 and height 40 give -10.
        int centerY = fm.descent - fontHeight / 2;
        int drHeight = dr.getBounds().bottom - dr.getBounds().top;
        int transY = centerY - drHeight / 2;
        // With that example, a 48-px drawable has transY -34, so its top is drawn 34 px above the
        // baseline y and it lines up with the space reserved in getSize.
        canvas.translate(x, y + transY);
        dr.draw(canvas);
        canvas.restore();
    }
}
