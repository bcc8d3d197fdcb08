/*
 * A Dialog base that removes the title bar and the window background before any content is set.
 */
package jd.jszt.jimui.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * The screens' dialog frame: no title bar and a clear window, so the layout draws the whole
 * dialog.
 */
final class StyledDialog extends Dialog {

    StyledDialog(Context context) {
        super(context);
        // This must run before any setContentView, which is why it sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
