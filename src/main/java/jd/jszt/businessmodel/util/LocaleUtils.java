package jd.jszt.businessmodel.util;

import android.text.TextUtils;

/**
 * Turns a language and a country into a tag of the form language_COUNTRY, adding a fixed country
 * for a few languages given without one.
 */
public final class LocaleUtils {
    /**
     * 归一化语言标记
     *
     * @param lang 语言
     * @param country 国家
     * @return 完整语言标记
     */
    public static String normalize(final String lang, final String country) {
        // A null or empty language is returned as it is, so the result can be null or empty.
        if (TextUtils.isEmpty(lang)) {
            return lang;
        }
        // With no country, en, th and zh, and id or in in any case, map to fixed tags, so "EN"
        // gives "en_US"; any other language comes back unchanged.
        if (TextUtils.isEmpty(country)) {
            if (TextUtils.equals("en", lang.toLowerCase())) {
                return "en_US";
            } else if (TextUtils.equals("th", lang.toLowerCase())) {
                return "th_TH";
            } else if (TextUtils.equals("zh", lang.toLowerCase())) {
                return "zh_CN";
            } else if (TextUtils.equals("id", lang.toLowerCase())
                    || TextUtils.equals("in", lang.toLowerCase())) {
                return "id_ID";
            }
            return lang;
        } else if (TextUtils.equals("in", lang.toLowerCase())) {
            return "id_ID";
        }
        return lang + "_" + country.toUpperCase();
    }
}
