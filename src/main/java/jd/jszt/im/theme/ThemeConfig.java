package jd.jszt.im.theme;

/**
 * The chat screens' theme (colours and drawables). Its getters and its config source come in with
 * the screens that read them (README, "Left out").
 */
public class ThemeConfig {
}
