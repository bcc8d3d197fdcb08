/*
 * Views implementing this restyle themselves from the ThemeConfig they are given.
 */
package jd.jszt.im.theme;

/**
 * A view that takes the screen's theme.
 */
public interface ThemeAware {
    void setTheme(ThemeConfig config);
}
