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
        return ColorUtils.calculateLuminance(source.getColor(R.color.jim_theme_color_ffffff)) > 0.5;
    }

    public Drawable getBackground() {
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

    /** The badge behind a picked item's number. */
    public Drawable getSelectedBackground() {
        return source.getDrawable(R.drawable.jim_ui_album_sel_num_text_bg);
    }
}
