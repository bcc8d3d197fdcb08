/*
 * Singleton that loads the smiley table from resources once, then finds smiley codes in text and
 * turns them into image spans. The constructor fills a list of English entries and a map from both
 * English and Chinese codes to drawable ids. addSmileySpans, containsSmiley and findTrailingSmiley
 * all scan with one compiled pattern, but only addSmileySpans consults the map.
 */
package jd.jszt.jimsmiley.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jd.jszt.cservice.thlib.R;
import jd.jszt.jimsmiley.model.EmojiRef;

public class SmileyManager {

    /**
     * Matches "#E-" plus a lowercase letter and two digits, or plus two CJK ideographs; "#E-a12"
     * matches, "#E-A12" does not.
     */
    private static final String SMILEY_REGEX = "(#E-[a-z][0-9][0-9])|(#E-[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5])";

    private static volatile SmileyManager instance;

    private final ArrayList<EmojiRef> smileys = new ArrayList<>();

    private final SimpleArrayMap<String, Integer> textToResId = new SimpleArrayMap<>();

    private final Pattern pattern = Pattern.compile(SMILEY_REGEX);

    private final int size;

    /**
     * Double-checked locking on the volatile field builds one instance; only the first caller's
     * context is used and later contexts are ignored.
     */
    public static SmileyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SmileyManager.class) {
                if (instance == null) {
                    instance = new SmileyManager(context);
                }
            }
        }
        return instance;
    }

    private SmileyManager(Context context) {
        // Icon edge in pixels is 20dp at screen density, but never below 50: density 3.0 gives 60,
        // density 2.0 gives 40 and so 50.
        size = Math.max((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()), 50);
        loadSmileys(context);
    }

    private void loadSmileys(Context context) {
        Resources resources = context.getResources();
        String[] smileyTexts_en = resources.getStringArray(R.array.jim_new_smiley_text_en_small);
        String[] smileyTexts_cn = resources.getStringArray(R.array.jim_new_smiley_text_cn_small);
        TypedArray smileyDrawables_en = resources.obtainTypedArray(R.array.jim_new_smiley_drawable_en_small);
        EmojiRef emojiRef;
        // The drawable array sets the count and both text arrays are read at the same index, so
        // they must be at least as long and in the same order.
        for (int i = 0, len = smileyDrawables_en.length(); i < len; i++) {
            int resourceId = smileyDrawables_en.getResourceId(i, 0);
            emojiRef = new EmojiRef(smileyTexts_en[i], resourceId);
            smileys.add(emojiRef);

            textToResId.put(smileyTexts_en[i], resourceId);
            // English and Chinese codes share one drawable id; a repeated code overwrites the
            // earlier entry.
            textToResId.put(smileyTexts_cn[i], resourceId);
        }
        smileyDrawables_en.recycle();
    }

    /**
     * Returns the internal list itself, so a caller's changes alter the manager's list.
     */
    public final List<EmojiRef> getSmileys() {
        return smileys;
    }

    /**
     * Null or empty input returns null, not an empty sequence.
     */
    public final CharSequence addSmileySpans(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        SpannableStringBuilder result = new SpannableStringBuilder(text);

        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // A code that fits the pattern but is absent from the map is left as plain text.
            Integer integer = textToResId.get(matcher.group());
            if (integer != null) {
                Drawable drawable = context.getResources().getDrawable(integer);
                drawable.setBounds(0, 0, size, size);
                result.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return result;
    }

    public final boolean containsSmiley(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return pattern.matcher(text).find();
    }

    /**
     * Keeps the last match and returns it only if it ends at the final character: "hi#E-a12" gives
     * "#E-a12", "#E-a12x" gives null.
     */
    public final CharSequence findTrailingSmiley(CharSequence sequence) {
        int end = 0;
        String trailingSmiley = null;

        Matcher smileyMatcher2 = pattern.matcher(sequence);

        while (smileyMatcher2.find()) {
            trailingSmiley = smileyMatcher2.group();
            end = smileyMatcher2.end();
        }

        if (end == sequence.length()) {
            return trailingSmiley;
        }
        return null;
    }
}
