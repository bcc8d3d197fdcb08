/*
 * Holds three replaceable chat-model providers and fills each with a default on first read, so the
 * getters never return null. The defaults are DefaultKeys, NullTextSource and NullAccountInfo. The
 * lazy fill is not synchronized, so concurrent first reads may each build a default.
 * CServiceManager reads the tertiary provider's name to decide whether to track activities.
 */
package jd.jszt.cservice;

import jd.jszt.chatmodel.api.DefaultKeys;
import jd.jszt.chatmodel.api.KeyProvider;
import jd.jszt.chatmodel.api.LabelSource;
import jd.jszt.chatmodel.api.NotificationStyle;
import jd.jszt.chatmodel.api.NullAccountInfo;
import jd.jszt.chatmodel.api.NullTextSource;

public final class ChatModelRegistry {

    private static KeyProvider primaryProvider;
    public static void setPrimaryProvider(KeyProvider provider) {
        primaryProvider = provider;
    }

    private static LabelSource secondaryProvider;
    public static void setSecondaryProvider(LabelSource secondaryProvider) {
        ChatModelRegistry.secondaryProvider = secondaryProvider;
    }

    private static NotificationStyle tertiaryProvider;
    public static void setTertiaryProvider(NotificationStyle provider) {
        tertiaryProvider = provider;
    }

    /**
     * Passing null to a setter just brings the default back on the next get.
     */
    public static KeyProvider getPrimaryProvider() {
        if (primaryProvider == null) {
            primaryProvider = new DefaultKeys();
        }
        return primaryProvider;
    }

    public static LabelSource getSecondaryProvider() {
        if (secondaryProvider == null) {
            secondaryProvider = new NullTextSource();
        }
        return secondaryProvider;
    }

    public static NotificationStyle getTertiaryProvider() {
        if (tertiaryProvider == null) {
            tertiaryProvider = new NullAccountInfo();
        }
        return tertiaryProvider;
    }

    private ChatModelRegistry() {}
}
