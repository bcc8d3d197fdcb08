/*
 * Link span that is always drawn underlined. On click it reacts only to tel: URLs, by showing a
 * phone menu popup. Other URLs do nothing, because super.onClick is never called.
 */
package jd.jszt.jimui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import jd.jszt.cservice.thlib.R;

public class TimlineUrlSpan extends URLSpan {

    private static final String TEL_PREFIX = "tel:";

    public TimlineUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        // An empty or null URL does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith(TEL_PREFIX)) {
            // Strips the four-character prefix, so tel:12345 passes 12345 to the menu.
            showPhoneMenu(widget, url.substring(4));
        }
    }

    private void showPhoneMenu(View widget, String rawMsg) {
        Context context = widget.getContext();
        final PhoneMenuPopup popup = new PhoneMenuPopup(context, R.menu.jim_ui_msg_menu_phone);
        popup.show(widget, new PhoneMenuCallback(this, widget, context, rawMsg));
    }
}
