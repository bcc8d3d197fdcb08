/*
 * Supplies two things to the evaluation widget. buildTheme wraps the screen's theme and drawables
 * in an EvaluateStyleProvider whose getters each return a colour, drawable or flag.
 * getEvaluateText turns a chosen star count into a localized tip string. Colours are read from the
 * theme and drawables are loaded from the activity on every call, so the provider follows the
 * theme object it was given.
 */
package jd.jszt.jimui.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import jd.jszt.cservice.thlib.R;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.im.widget.evaluate.EvaluateStyleProvider;
import jd.jszt.jimcore.context.AppContextHolder;

/**
 * The evaluation panel's look from the screen's theme, and the text an evaluation sends.
 */
public final class EvaluateHelper {
    /**
     * Indexed by star count minus one, so the array must run in order from one star to five.
     */
    private static final int[] STAR_TIPS = {R.string.jim_eva_star_tip_one, R.string.jim_eva_star_tip_two,
            R.string.jim_eva_star_tip_three, R.string.jim_eva_star_tip_four, R.string.jim_eva_star_tip_five};

    private EvaluateHelper() {
    }

    /**
     * EvaluateView reads the getters this way: star count = the normal text colour, min star
     * count = the selected colour, tag spacing = the submit text colour, background = the submit
     * button; star on/off = the empty and filled star; half star and tag normal = "solved"
     * unchecked and checked; tag checked and disabled = "not solved" unchecked and checked.
     */
    public static EvaluateStyleProvider buildTheme(final Activity activity, final ThemeConfig theme) {
        return new EvaluateStyleProvider() {
            @Override
            public int getStarCount() {
                return theme.getTextColor();
            }

            @Override
            public Drawable getStarOnDrawable() {
                // Loaded through the activity, so the activity's theme applies to the drawable.
                return ContextCompat.getDrawable(activity, R.drawable.jim_ui_eva_heart_gray);
            }

            @Override
            public Drawable getStarOffDrawable() {
                return ContextCompat.getDrawable(activity, R.drawable.jim_ui_eva_heart_red);
            }

            @Override
            public Drawable getStarHalfDrawable() {
                return ContextCompat.getDrawable(activity, R.drawable.jim_ui_eva_solved_unselected);
            }

            @Override
            public boolean isTagEnabled() {
                return true;
            }

            @Override
            public Drawable getTagNormalDrawable() {
                return ContextCompat.getDrawable(activity, R.drawable.jim_ui_eva_solved_selected);
            }

            @Override
            public Drawable getTagCheckedDrawable() {
                return ContextCompat.getDrawable(activity, R.drawable.jim_ui_eva_solved_unselected);
            }

            @Override
            public Drawable getTagDisabledDrawable() {
                return ContextCompat.getDrawable(activity, R.drawable.jim_ui_eva_solved_selected);
            }

            @Override
            public int getTagSpacing() {
                return theme.getButtonTextColor();
            }

            @Override
            public int getMinStarCount() {
                return theme.getAccentColor();
            }

            @Override
            public Drawable getBackgroundDrawable() {
                return theme.getButtonBackground();
            }
        };
    }

    /** The tip of a star count (1 to 5), the text an evaluation sends. */
    public static String getEvaluateText(int stars) {
        // Clamps the count into 1 to 5 before indexing: 0 or a negative count gives the first tip,
        // 7 gives the fifth, and 3 gives the third, at index 2.
        int index = Math.max(1, Math.min(stars, STAR_TIPS.length)) - 1;
        // Uses the application context rather than an activity, so the text comes from the app's
        // resources.
        return AppContextHolder.getAppContext().getString(STAR_TIPS[index]);
    }
}
