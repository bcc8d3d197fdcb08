/*
 * Holds app-wide settings behind AppSettings: the current locale and its normalized tag, a clock
 * offset, three per-user flags read from preferences, a reference count and an app type.
 * loadLocale reads the system locale and passes it to setLocale. setLocale stores the locale,
 * normalizes it with LocaleUtils and tells the registered ConversationService when the tag
 * changes. LanguageProviderImpl reads the tag back through getLocaleTag.
 */
package jd.jszt.businessmodel;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.businessmodel.util.LocaleUtils;
import jd.jszt.chatmodel.http.HttpRequest2;
import jd.jszt.chatmodel.http.model.prefs.SwitchKeys;
import jd.jszt.common.prefs.PreferenceUtils;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.recent.api.ConversationService;

public class AppSettingsImpl implements AppSettings {
    //应用环境
    private String localeTag = "en_US";
    //基准时间
    private long startTime = 0;
    /**
     * 首次启动的标示
     */
    private boolean firstRun = false;
    /**
     * 当日首次点击后续消息提醒
     */
    private boolean reminded = false;
    /**
     * 应用的引用计数器，超过0表示有组件引用，不能完全退出
     */
    private int refCount = 0;
    /**
     * Only the value 1 makes isMainApp true; the default 0 does not.
     */
    private int appType = 0;
    private Locale locale = null;

    /**
     * 是否处于屏蔽过凌晨免打扰消息的弹窗消息提醒
     */
    private boolean silentMode = false;

    @Override
    public final void loadLocale(Context context) {
        final Configuration cfg = context.getResources().getConfiguration();
        final Locale locale;
        // From Android N the configuration holds a locale list and the first entry is taken; older
        // versions only offer the single cfg.locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = cfg.getLocales().get(0);
        } else {
            locale = cfg.locale;
        }
        setLocale(locale);
    }

    @Override
    public final String getLocaleTag() {
        return localeTag;
    }

    @Override
    public final void setLocale(final Locale locale) {
        this.locale = locale;
        // locale must not be null. Example: a locale with language "en" and no country normalizes
        // to "en_US", which equals the default tag, so a first load of English sends no change
        // notice.
        String newTag = LocaleUtils.normalize(locale.getLanguage(), locale.getCountry());
        // The service is notified before localeTag is assigned, so a getLocaleTag call made inside
        // onLocaleChanged still returns the previous tag.
        if (!TextUtils.equals(newTag, localeTag)) {
            ConversationService service = ServiceLocator.get(ConversationService.class);
            if (service != null) {
                service.onLocaleChanged();
            }
        }
        localeTag = newTag;
    }

    @Override
    public final Locale getLocale() {
        return locale;
    }

    @Override
    public final void setBaseTime(long baseTime) {
        // Example: setBaseTime(1000) when the clock reads 5000 sets startTime to 4000, so
        // getElapsedTime at clock 5500 returns 1500.
        startTime = System.currentTimeMillis() - baseTime;
    }

    @Override
    public final long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public final void initChat(Context ctx) {
        HttpRequest2 request2 = ServiceLocator.get(HttpRequest2.class);
        if (request2 != null) {
            // Only starts the switch-config request; nothing here waits for or keeps its result.
            request2.requestSwitchConfig(ctx);
        }
    }

    @Override
    public final void loadFlags(Context context) {
        // Each flag is true only when the stored long is exactly 1, and a missing key reads as 0
        // and so gives false. All three are read under the key built from AccountInfo.getMyPin, so
        // they reflect whichever account is current when this runs.
        firstRun = 1 == PreferenceUtils.getLong(context, SwitchKeys.userKey(AccountInfo.getMyPin()), SwitchKeys.firstSwitchKey(), 0);
        reminded = 1 == PreferenceUtils.getLong(context, SwitchKeys.userKey(AccountInfo.getMyPin()), SwitchKeys.secondSwitchKey(), 0);
        silentMode = 1 == PreferenceUtils.getLong(context, SwitchKeys.userKey(AccountInfo.getMyPin()), SwitchKeys.thirdSwitchKey(), 0);
    }

    @Override
    public final boolean isFirstRun() {
        return firstRun;
    }

    @Override
    public final boolean isReminded() {
        return reminded;
    }

    @Override
    public final void increaseRefCount() {
        ++refCount;
    }

    @Override
    public final void decreaseRefCount() {
        --refCount;
    }

    @Override
    public final void setAppType(int type) {
        appType = type;
    }

    @Override
    public final boolean isMainApp() {
        return 1 == appType;
    }

    @Override
    public final boolean isIdle() {
        // Any value at or below zero counts as idle, including a negative count left by more
        // decreases than increases.
        return refCount <= 0;
    }

    @Override
    public final void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    @Override
    public final boolean isSilentMode() {
        return silentMode;
    }
}
