/*
 * Returns a CharSequence, so the result can carry images in place of the codes.
 */
package jd.jszt.chatmodel.api;

import android.content.Context;

/**
 * Turns smiley codes in a text into images.
 */
public interface SmileySource {

    CharSequence convert(Context context, CharSequence text);
}
