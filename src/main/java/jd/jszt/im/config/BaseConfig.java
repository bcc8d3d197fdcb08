/*
 * Base type for screen configurations; a host-supplied Factory builds one per Context for the
 * screens.
 */
package jd.jszt.im.config;

import android.content.Context;

/**
 * A screen configuration built for a context. A host may hand CServiceRegistry a Factory of its
 * own; the screens then use what it creates instead of the default theme.
 */
public abstract class BaseConfig {

    public interface Factory {
        BaseConfig create(Context context);
    }
}
