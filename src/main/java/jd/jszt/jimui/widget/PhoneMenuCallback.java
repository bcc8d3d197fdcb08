/*
 * Item listener for the phone link's menu. Call opens the dialer with the span's URL, and copy
 * writes the bare number to the clipboard through ClipboardHelper. It returns true only for these
 * two ids.
 */
package jd.jszt.jimui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.util.ClipboardHelper;

/**
 * Runs the phone menu's choice for a number: open the dialer with it, or copy it.
 */
final class PhoneMenuCallback implements PopupMenu.OnMenuItemClickListener {
    final TimlineUrlSpan span;
    final View widget;
    final Context context;
    final String number;

    PhoneMenuCallback(TimlineUrlSpan span, View widget, Context context, String number) {
        this.span = span;
        this.widget = widget;
        this.context = context;
        this.number = number;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.jim_msg_action_call) {
            // The dial intent uses the span's full URL rather than the number field, so the URL's
            // scheme decides how the dialer reads it.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(span.getURL()));
            // NEW_TASK lets startActivity work when the context is not an Activity, for example an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        if (itemId == R.id.jim_msg_action_copy) {
            ClipboardHelper.create(context).writeClip(number);
            return true;
        }
        // false tells PopupMenu the item was not handled here.
        return false;
    }
}
