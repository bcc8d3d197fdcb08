/*
 * Maps each themed part of the chat screens to a resource, read through DefaultConfigSource at
 * call time rather than cached. Every getter reads afresh, and the colour-based backgrounds are
 * new ColorDrawable objects on each call. A subclass changes a part by overriding its getter.
 */
package jd.jszt.im.theme;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;

import jd.jszt.cservice.thlib.R;
import jd.jszt.im.config.BaseConfig;
import jd.jszt.im.config.DefaultConfigSource;

/**
 * The chat screens' theme: colours and drawables read from a config source. A host theme
 * overrides the getters.
 */
public class ThemeConfig extends BaseConfig {
    protected final DefaultConfigSource source;

    public ThemeConfig(DefaultConfigSource source) {
        this.source = source;
    }

    /** Dark status-bar icons when the bars' background is light. */
    public boolean isLightStatusBar() {
        // Reads the colour resource directly instead of calling getBackground, so overriding
        // getBackground does not change this answer; for example, a luminance of 0.9 gives true,
        // while 0.3 and exactly 0.5 both give false.
        return ColorUtils.calculateLuminance(source.getColor(R.color.jim_theme_color_ffffff)) > 0.5;
    }

    public Drawable getBackground() {
        // getSendTextColor and getButtonTextColor read this same colour resource, so changing the
        // resource changes all three.
        return new ColorDrawable(source.getColor(R.color.jim_theme_color_ffffff));
    }

    public int getTextColor() {
        return source.getColor(R.color.jim_theme_color_333333);
    }

    public int getSendTextColor() {
        return source.getColor(R.color.jim_theme_color_ffffff);
    }

    public Drawable getSendBackground() {
        return source.getDrawable(R.drawable.th_lib_album_btn_send);
    }

    public Drawable getSelectCheckBoxBackground() {
        return source.getDrawable(R.drawable.th_lib_gallery_check_box);
    }

    public Drawable getOriginalCheckBoxBackground() {
        return source.getDrawable(R.drawable.th_lib_album_check_box);
    }

    public int getButtonTextColor() {
        return source.getColor(R.color.jim_theme_color_ffffff);
    }

    public Drawable getButtonBackground() {
        return source.getDrawable(R.drawable.th_lib_bg_card_btn_send_link);
    }

    public int getAccentColor() {
        return source.getColor(R.color.jim_theme_color_1b96fe);
    }

    /** What an empty or failed list shows. */
    public Drawable getErrorDrawable() {
        return source.getDrawable(R.drawable.jim_theme_ic_no_data);
    }

    public Drawable getChatBackground() {
        return new ColorDrawable(source.getColor(R.color.jim_theme_color_f5f5f7));
    }

    /** The quick entries' look. */
    public ThemeStyle getStyle() {
        // Calls getTextColor() rather than reading the resource, so a subclass's text colour
        // reaches the quick entries as well.
        return new ThemeStyle(source.getDrawable(R.drawable.jim_theme_bg_quick_entry_item), getTextColor());
    }

    /** The badge behind a picked item's number. */
    public Drawable getSelectedBackground() {
        return source.getDrawable(R.drawable.jim_ui_album_sel_num_text_bg);
    }
}
