/*
 * Handler that finishes the image select screen with its result once SendResultRunnable posts the
 * collected list. msg.obj carries the list, and a non-zero arg1 marks a send. The OK result
 * carries the list and useOriginal, plus a "send" flag when sending.
 */
package jd.jszt.jimui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.util.ToastUtils2;

final class ResultHandler extends Handler
{
    final ActivityImageSelect select;

    ResultHandler(ActivityImageSelect select)
    {
        this.select = select;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        Intent data = new Intent();
        
        ArrayList selectedFiles = (ArrayList) msg.obj;
        // An empty list blocks only a send; with arg1 0 the screen still finishes with an empty
        // list.
        boolean needSend = !(msg.arg1 == 0);
        if (selectedFiles.isEmpty() && needSend)
        {
            ToastUtils2.showShort(select.activity, R.string.jim_ui_sel_pic_to_send);
            return;
        }
        
        if (needSend)
            data.putExtra("send", true);
        
        data.putExtra("data", selectedFiles);
        data.putExtra("original", select.useOriginal);
        select.setResult(Activity.RESULT_OK, data);
        select.finish();
    }
}
