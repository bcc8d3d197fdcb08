/*
 * Click listener that closes the video preview activity by finishing it, with no result set.
 */
package jd.jszt.jimui.activity;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener
{
    final ActivityMsgVideoPreview preview;

    CloseClickListener2(ActivityMsgVideoPreview preview)
    {
        this.preview = preview;
    }

    @Override
    public final void onClick(View v)
    {
        preview.finish();
    }
}
