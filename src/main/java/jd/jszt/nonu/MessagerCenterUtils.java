/*
 * Turns message text into smiley-spanned text, and when it begins with the jim_an_draft string
 * resource, also colours that prefix.
 */
package jd.jszt.nonu;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import jd.jszt.cservice.thlib.R;
import jd.jszt.jimsmiley.ui.SmileyManager;

public class MessagerCenterUtils {
    public static CharSequence parseText(Context context, String text) {
        // Null or empty text returns null rather than a styled sequence.
        if (!TextUtils.isEmpty(text)) {
            try {
                String draft = context.getResources().getString(R.string.jim_an_draft);
                if (text.startsWith(draft)) {
                    CharSequence charSequence = SmileyManager.getInstance(context).addSmileySpans(context, text);

                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(charSequence);
                    // Since startsWith held, indexOf returns 0, so a four-character prefix gets a
                    // span from 0 to 4.
                    int start = text.indexOf(draft);
                    int end = draft.length() + start;
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fff17248"));
                    stringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    return stringBuilder;
                } else {
                    return SmileyManager.getInstance(context).addSmileySpans(context, text);
                }
            } catch (Exception e) {
                return SmileyManager.getInstance(context).addSmileySpans(context, text);
            }
        } else {
            return null;
        }
    }

}
