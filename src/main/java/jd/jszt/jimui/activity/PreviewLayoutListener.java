/*
 * On the first global layout of the image preview pager, it removes itself and measures the
 * pager's screen position and size. From these it stores the translation and scale that map the
 * thumbnail's bounds onto the pager's centre. It then starts a thread running AwaitLayoutTask, so
 * the wait for loading does not block the UI thread.
 */
package jd.jszt.jimui.activity;

import android.os.Build;
import android.view.ViewTreeObserver;

import jd.jszt.net.DensityUtil;

final class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ActivityImagePreview preview;

    PreviewLayoutListener(ActivityImagePreview preview)
    {
        this.preview = preview;
    }

    @Override
    public final void onGlobalLayout()
    {
        // Removing the listener keeps the measurement to a single run.
        // removeOnGlobalLayoutListener exists from API 16; older versions only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            preview.previewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            preview.previewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        
        int[] location = new int[2];
        preview.previewPager.getLocationOnScreen(location);
        preview.offsetX = location[0];
        preview.offsetY = location[1];
        
        preview.viewWidth = preview.previewPager.getWidth();
        // The status bar height is taken off the height, and half of it again off translateY. For
        // example, imageY 500, offsetY 0, viewHeight 1800 and a 60-pixel status bar give
        // translateY = 500 - 900 - 30 = -430.
        preview.viewHeight = preview.previewPager.getHeight() - DensityUtil.getStatusBarHeight(preview);
        preview.translateX = preview.imageX - (preview.offsetX + preview.viewWidth / 2);
        preview.translateY = preview.imageY - (preview.offsetY + preview.viewHeight / 2) - DensityUtil.getStatusBarHeight(preview) / 2;
        
        // Each scale is thumbnail size over view size, cast to float so integer division does not
        // truncate: a 270-wide thumbnail on a 1080-wide pager gives 0.25.
        preview.scaleFactorX = (float)preview.imageWidth / preview.viewWidth;
        preview.scaleFactorY = (float)preview.imageHeight / preview.viewHeight;
        
        new Thread(new AwaitLayoutTask(this)).start();
    }
}
