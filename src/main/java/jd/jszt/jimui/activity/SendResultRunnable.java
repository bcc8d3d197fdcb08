/*
 * Runs on the UI thread after the collector finishes. It refreshes the send button, then packs the
 * list and the sendOriginal choice into a message for the result handler.
 */
package jd.jszt.jimui.activity;

import android.os.Message;

import java.util.ArrayList;

final class SendResultRunnable implements Runnable
{
    final CollectCheckedRunnable collector;
    final ArrayList list;

    SendResultRunnable(CollectCheckedRunnable collector, ArrayList list)
    {
        this.collector = collector;
        this.list = list;
    }

    @Override
    public final void run()
    {
        collector.select.updateSendButton();
        Message msg = new Message();
        msg.what = 0;
        // arg1 is 1 for sendOriginal and 0 otherwise; ResultHandler reads any non-zero value as a
        // send.
        if (collector.sendOriginal)
            msg.arg1 = 1;
        else
            msg.arg1 = 0;
        msg.obj = list;
        // Without a result handler nothing is delivered and the screen stays open.
        if (collector.select.resultHandler != null)
            collector.select.resultHandler.sendMessage(msg);
    }
}
