/*
 * Immutable pair of a background drawable and a text colour, built by ThemeConfig.getStyle and
 * read back through plain getters.
 */
package jd.jszt.im.theme;

import android.graphics.drawable.Drawable;

/**
 * The look of a small themed item (a quick entry): its background and text colour.
 */
public final class ThemeStyle {
    /**
     * Handed out as is, so every caller of getBackground gets this one Drawable instance.
     */
    private final Drawable background;
    private final int textColor;

    public ThemeStyle(Drawable background, int textColor) {
        this.background = background;
        this.textColor = textColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getTextColor() {
        return textColor;
    }
}
