/*
 * Gives the text-bubble background, the text and link colours, and the text size. Resources are
 * read from the app context, so callers need no Context of their own.
 */
package jd.jszt.jimui.adapter.leftmessage;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import jd.jszt.cservice.thlib.R;
import jd.jszt.jimcore.context.AppContextHolder;

/**
 * The look of the agent's text bubbles.
 */
final class MessageStyle {
    /**
     * In sp; this class returns the raw number and does no conversion.
     */
    private static final float TEXT_SIZE_SP = 15f;

    private MessageStyle() {
    }

    static Drawable getBubbleBackground() {
        // Looked up from resources on each call instead of being cached.
        return ContextCompat.getDrawable(AppContextHolder.getAppContext(), R.drawable.jim_theme_chatting_bubble_left_text_selector);
    }

    static int getTextColor() {
        return ContextCompat.getColor(AppContextHolder.getAppContext(), R.color.jim_theme_color_333333);
    }

    static int getLinkColor() {
        return ContextCompat.getColor(AppContextHolder.getAppContext(), R.color.jim_theme_color_1b96fe);
    }

    static float getTextSize() {
        return TEXT_SIZE_SP;
    }
}
