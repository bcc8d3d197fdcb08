/*
 * Interface that supplies the look of a star-rating and tag widget: star count and minimum, star
 * images for on, off and half states, tag state images, tag spacing and a background.
 */
package jd.jszt.im.widget.evaluate;

import android.graphics.drawable.Drawable;

public interface EvaluateStyleProvider{

    public int getStarCount();

    public Drawable getStarOnDrawable();

    public Drawable getStarOffDrawable();

    public Drawable getStarHalfDrawable();

    public boolean isTagEnabled();

    public Drawable getTagNormalDrawable();

    public Drawable getTagCheckedDrawable();

    public Drawable getTagDisabledDrawable();

    public int getTagSpacing();

    public int getMinStarCount();

    public Drawable getBackgroundDrawable();
}
