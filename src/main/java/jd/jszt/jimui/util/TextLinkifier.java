/*
 * Finds web addresses and phone-like digit runs in text and marks them as clickable spans. One
 * pattern, compiled in the static block, joins two URL forms with a phone form. containsLink only
 * tests for a match, while linkify walks every match: URLs get a URLSpan and phone runs get a
 * TimlineUrlSpan with a tel: target.
 */
package jd.jszt.jimui.util;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jd.jszt.jimui.widget.TimlineUrlSpan;

public final class TextLinkifier {
    private static final String[] topLevelDomains = new String[]{"top", "com.cn", "com", "net", "org", "edu", "gov", "int", "mil", "cn", "tel", "biz", "cc", "tv", "info", "name", "hk", "mobi", "asia", "cd", "travel", "pro", "museum", "coop", "aero", "ad", "ae", "af", "ag", "ai", "al", "am", "an", "ao", "aq", "ar", "as", "at", "au", "aw", "az", "ba", "bb", "bd", "be", "bf", "bg", "bh", "bi", "bj", "bm", "bn", "bo", "br", "bs", "bt", "bv", "bw", "by", "bz", "ca", "cc", "cf", "cg", "ch", "ci", "ck", "cl", "cm", "cn", "co", "cq", "cr", "cu", "cv", "cx", "cy", "cz", "de", "dj", "dk", "dm", "do", "dz", "ec", "ee", "eg", "eh", "es", "et", "ev", "fi", "fj", "fk", "fm", "fo", "fr", "ga", "gb", "gd", "ge", "gf", "gh", "gi", "gl", "gm", "gn", "gp", "gr", "gt", "gu", "gw", "gy", "hk", "hm", "hn", "hr", "ht", "hu", "id", "ie", "il", "in", "io", "iq", "ir", "is", "it", "jm", "jo", "jp", "ke", "kg", "kh", "ki", "km", "kn", "kp", "kr", "kw", "ky", "kz", "la", "lb", "lc", "li", "lk", "lr", "ls", "lt", "lu", "lv", "ly", "ma", "mc", "md", "mg", "mh", "ml", "mm", "mn", "mo", "mp", "mq", "mr", "ms", "mt", "mv", "mw", "mx", "my", "mz", "na", "nc", "ne", "nf", "ng", "ni", "nl", "no", "np", "nr", "nt", "nu", "nz", "om", "qa", "pa", "pe", "pf", "pg", "ph", "pk", "pl", "pm", "pn", "pr", "pt", "pw", "py", "re", "ro", "ru", "rw", "sa", "sb", "sc", "sd", "se", "sg", "sh", "si", "sj", "sk", "sl", "sm", "sn", "so", "sr", "st", "su", "sy", "sz", "tc", "td", "tf", "tg", "th", "tj", "tk", "tm", "tn", "to", "tp", "tr", "tt", "tv", "tw", "tz", "ua", "ug", "uk", "us", "uy", "va", "vc", "ve", "vg", "vn", "vu", "wf", "ws", "ye", "yu", "za", "zm", "zr", "zw"};
    /**
     * The phone form is an optional +, optional parentheses around 2 to 4 digits, then 3 or more
     * digits, spaces or hyphens. The shortest match is 5 characters, e.g. 12345, and a match may
     * cross a newline.
     */
    private static String phoneRegex = "\\+?\\(?\\d{2,4}\\)?[\\d\\s-]{3,}";
    /**
     * A yyyy-mm-dd string also fits the phone form (4 digits, then 6 digits and hyphens), so
     * linkify uses this pattern to reject such matches.
     */
    private static String dateRegex = "\\d{4}-\\d{2}-\\d{2}";
    private static Pattern urlPattern;
    private static Pattern datePattern;

    static {

        // the domain alternation built here is not used by the pattern below
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        String[] domains = topLevelDomains;

        for (String domain : domains) {
            builder.append(domain);
            builder.append("|");
        }

        // Drops the | left after the last domain so the group closes on a real entry.
        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");
        // Group 1 covers both URL forms and group 2 only the form with an http, https or ftp
        // scheme. Each URL needs a final label of 2 to 4 letters and may have a :port and a path.
        // The phone form is the last alternative.
        urlPattern = Pattern.compile("(((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$,%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$,%^&*+?:_/=<>]*)?))|(" + phoneRegex + ")", 2);
        datePattern = Pattern.compile(dateRegex);
    }

    /**
     * Null or empty text gives false; otherwise any match counts, including date-shaped runs that
     * linkify leaves plain.
     */
    public static boolean containsLink(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {
            return urlPattern.matcher(text).find();
        }

    }

    /**
     * Builds the same spans as linkify, step for step, and gives an empty spannable for null or
     * empty text.
     */
    private static SpannableString createLinkSpannable(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        } else {
            SpannableString spannable = new SpannableString(text);
            Matcher matcher = urlPattern.matcher(text);
            int end = 0;

            while (matcher.find(end)) {
                end = matcher.end();
                String match = matcher.group();
                Object span;
                if (matcher.group(1) != null) {
                    if (TextUtils.isEmpty(matcher.group(2))) {
                        StringBuilder urlBuilder = new StringBuilder();
                        urlBuilder.append("http://");
                        urlBuilder.append(match);
                        span = new URLSpan(urlBuilder.toString());
                    } else {
                        span = new URLSpan(match);
                    }
                } else {
                    // skip phone-like matches that are empty, line-broken or dates
                    if (TextUtils.isEmpty(match) || match.length() == 5 && match.contains("\n") || datePattern.matcher(match).find(0)) {
                        continue;
                    }

                    StringBuilder telBuilder = new StringBuilder();
                    telBuilder.append("tel:");
                    telBuilder.append(match);
                    span = new TimlineUrlSpan(telBuilder.toString());
                }

                spannable.setSpan(span, end - match.length(), end, 33);
            }

            return spannable;
        }
    }

    public static SpannableString linkify(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        } else {
            SpannableString spannable = new SpannableString(text);
            Matcher matcher = urlPattern.matcher(text);
            int end = 0;

            // find(end) resets the matcher and searches from end, so each pass starts right after
            // the previous match.
            while (matcher.find(end)) {
                // end moves before the skip test below, so a skipped match still advances the
                // search and the loop can finish.
                end = matcher.end();
                String match = matcher.group();
                Object span;
                if (matcher.group(1) != null) {
                    if (TextUtils.isEmpty(matcher.group(2))) {
                        StringBuilder urlBuilder = new StringBuilder();
                        urlBuilder.append("http://");
                        urlBuilder.append(match);
                        span = new URLSpan(urlBuilder.toString());
                    } else {
                        span = new URLSpan(match);
                    }
                } else {
                    // skip phone-like matches that are empty, line-broken or dates
                    if (TextUtils.isEmpty(match) || match.length() == 5 && match.contains("\n") || datePattern.matcher(match).find(0)) {
                        continue;
                    }

                    StringBuilder telBuilder = new StringBuilder();
                    telBuilder.append("tel:");
                    telBuilder.append(match);
                    span = new TimlineUrlSpan(telBuilder.toString());
                }

                // end minus the match length is the start of the match, so the span covers exactly
                // the matched text.
                spannable.setSpan(span, end - match.length(), end, 33);
            }

            return spannable;
        }
    }
}
