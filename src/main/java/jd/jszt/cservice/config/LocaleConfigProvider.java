package jd.jszt.cservice.config;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Gives the SDK its own language, apart from the host's.
 */
public interface LocaleConfigProvider {

    /** A context whose resources speak the locale; the context itself for a null locale. */
    Context createLocaleContext(Context context, Locale locale);

    /** The resources to use instead of the given ones. */
    Resources getLocaleResources(Resources resources);
}
