/*
 * Runs on a background thread and waits up to two seconds for the preview's load latch. It then
 * posts ShowPreviewRunnable to the UI thread, so the preview is shown once loading finishes or the
 * wait gives up.
 */
package jd.jszt.jimui.activity;

import java.util.concurrent.TimeUnit;

final class AwaitLayoutTask implements Runnable
{
    final PreviewLayoutListener layoutListener;

    AwaitLayoutTask(PreviewLayoutListener layoutListener)
    {
        this.layoutListener = layoutListener;
    }

    @Override
    public final void run()
    {
        try
        {
            layoutListener.preview.loadLatch.await(2000, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            // An interruption is only logged; the preview is still shown below.
            e.printStackTrace();
        }
        
        layoutListener.preview.runOnUiThread(new ShowPreviewRunnable(this));
    }
}
