package jd.jszt.businessmodel;

import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.businessmodel.settings.AppSettings;

/**
 * Reports the core library's language as the AppSettings locale tag, or null when no AppSettings
 * is registered.
 */
public class LanguageProviderImpl implements jd.jszt.jimcore.LanguageProvider {
    @Override
    public final String getLanguage() {
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        if (appSettings != null) {
            return appSettings.getLocaleTag();
        }
        return null;
    }
}
