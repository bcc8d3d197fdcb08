/*
 * Limits the text length of an input field. Insertions that would exceed maxLength are trimmed or
 * rejected, and an optional centered toast shows when nothing more fits.
 */
package jd.jszt.jimui.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import jd.jszt.common.log.Logger;

public final class LengthInputFilter implements InputFilter {
    private int toastCode;
    private int maxLength;
    private Context context;

    public LengthInputFilter(Context context, int max) {
        this.maxLength = max;
        this.context = context;
    }

    public final void setToastCode(int toastCode) {
        this.toastCode = toastCode;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        Logger.debug("filter---source", source.toString());

        // keep is the room left once the replaced span is removed. With max 10, dest length 8 and
        // 2 characters replaced, keep is 10 - 6 = 4, so a 5-character paste is cut to its first 4.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            Logger.debug("EditInputFilter---keep:", String.valueOf(keep));
            // toastCode stays 0 until setToastCode is called, so by default a full field gives no
            // toast.
            if (toastCode > 0) {
                ToastUtils2.showShortCentered(context, toastCode);
            }
            return "";
        } else if (keep >= end - start) {
            Logger.debug("EditInputFilter---keep:", String.valueOf(keep));
            // Returning null tells the framework to accept the input unchanged.
            return null;
        } else {
            Logger.debug("EditInputFilter---keep:", String.valueOf(keep));
            return source.subSequence(start, start + keep);
        }
    }
}
