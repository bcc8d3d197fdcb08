/*
 * Implements SmileySource by handing text to this context's SmileyManager, which returns it with
 * smiley spans added.
 */
package jd.jszt.jimsmiley;

import android.content.Context;

import jd.jszt.chatmodel.api.SmileySource;
import jd.jszt.jimsmiley.ui.SmileyManager;

public class SmileyProvider implements SmileySource {
    @Override
    public final CharSequence convert(Context context, CharSequence text) {
        return SmileyManager.getInstance(context).addSmileySpans(context, text);
    }
}
