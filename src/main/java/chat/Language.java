/*
 * Lists the supported locale codes and looks a language up by its exact code string.
 */
package chat;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Represents supported languages or locales.
 */
public enum Language {

    EN("en_US"),    // English
    CN("zh_CN"),    // Simplified Chinese
    TH("th_TH"),    // Thai
    ID("id_ID");     // Indonesian

    public final String localeCode;

    Language(String localeCode) {
        this.localeCode = localeCode;
    }

    /**
     * The comparison is exact and case-sensitive: "th_TH" gives TH, while "th_th", null or an
     * unknown code gives null.
     */
    @Nullable
    public static Language fromLocaleCode(String localeCode) {
        for (Language lang : values()) {
            if (TextUtils.equals(localeCode, lang.localeCode)) {
                return lang;
            }
        }
        return null;
    }
}
