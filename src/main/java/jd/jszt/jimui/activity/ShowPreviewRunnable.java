/*
 * Posted to the UI thread by AwaitLayoutTask after the load wait, it calls showPreview on the
 * image preview.
 */
package jd.jszt.jimui.activity;

final class ShowPreviewRunnable implements Runnable
{
    final AwaitLayoutTask awaitTask;

    ShowPreviewRunnable(AwaitLayoutTask awaitTask)
    {
        this.awaitTask = awaitTask;
    }

    @Override
    public final void run()
    {
        awaitTask.layoutListener.preview.showPreview();
    }
}
