/*
 * Reads the locale from the AppSettings service and returns its lowercase language code, such as
 * "en".
 */
package jd.jszt.jimui.util;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.servicelocator.ServiceLocator;

/**
 * The language the bundle shows (the app settings' locale).
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static String getLanguage() {
        return ServiceLocator.get(AppSettings.class).getLocale().getLanguage();
    }
}
