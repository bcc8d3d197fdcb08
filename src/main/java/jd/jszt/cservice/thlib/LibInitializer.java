/*
 * init reads the app's manifest meta-data once and wraps that Bundle in three providers, the core
 * network config and two chat model providers, then starts CServiceManager with a locale provider.
 * The providers keep the Bundle and read it on every call, and the URL getters read the system
 * property on every call too. Nothing here checks that a key is present, so an absent one comes
 * back as null.
 */
package jd.jszt.cservice.thlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jd.jszt.chatmodel.api.KeyProvider;
import jd.jszt.chatmodel.api.NotificationStyle;
import jd.jszt.cservice.CServiceManager;
import jd.jszt.cservice.ChatModelRegistry;
import jd.jszt.cservice.CoreNetConfigHolder;
import jd.jszt.cservice.config.LocaleConfigProvider;
import jd.jszt.cservice.service.CoreNetConfig;
import jd.jszt.jimtraffic.setup.TrafficInitializer;

/**
 * The SDK's start, from the host's Application: the database secrets and HTTP keys from the
 * manifest's meta-data (im.databaseKey, im.passphrase, im.accessKey, im.secret, im.ptype,
 * im.type), the HTTP servers under the setting cservice.http.base, then CServiceManager.
 */
public final class LibInitializer {

    private LibInitializer() {
    }

    /**
     * The three providers are registered before CServiceManager.init runs, so whatever it reads
     * from them is already in place.
     */
    public static void init(Context context) {
        Bundle meta = metaData(context);
        CoreNetConfigHolder.setConfig(new ManifestNetConfig(meta));
        ChatModelRegistry.setPrimaryProvider(new SettingKeys(meta));
        ChatModelRegistry.setTertiaryProvider(new AppStyle(context));
        CServiceManager.init(context, new LocaleConfig());
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An empty Bundle instead of null when the manifest has no meta-data or the package
            // lookup fails, so each getter simply returns null for its key.
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    private static final class ManifestNetConfig implements CoreNetConfig {
        private final Bundle meta;

        ManifestNetConfig(Bundle meta) {
            this.meta = meta;
        }

        @Override
        public String getDatabaseKey() {
            return meta.getString("im.databaseKey");
        }

        @Override
        public String getPassphrase() {
            return meta.getString("im.passphrase");
        }
    }

    /** The HTTP servers' paths under cservice.http.base; queries are signed with HMAC-SHA256 under the secret. */
    private static final class SettingKeys implements KeyProvider {
        private final Bundle meta;

        SettingKeys(Bundle meta) {
            this.meta = meta;
        }

        private static String url(String path) {
            // Plain concatenation of the JVM system property named by
            // TrafficInitializer.HTTP_BASE_SETTING and the path, read on each call, so a change to
            // the setting shows on the next request; a base x gives x/api.
            return System.getProperty(TrafficInitializer.HTTP_BASE_SETTING) + path;
        }

        @Override
        public String getAccessKey() {
            return meta.getString("im.accessKey");
        }

        @Override
        public String getSecret() {
            return meta.getString("im.secret");
        }

        @Override
        public String getCardInfoUrl() {
            return url("/card/info");
        }

        @Override
        public String getApiUrl() {
            return url("/api");
        }

        @Override
        public String getCardListUrl() {
            return url("/card/list");
        }

        @Override
        public String getAlertUrl() {
            return url("/alert");
        }

        @Override
        public String getSwitchConfigUrl() {
            return url("/switch");
        }

        @Override
        public String getPtype() {
            // Read with get rather than getString because a numeric android:value in the manifest
            // is stored as a number, for which getString returns null; for example, 3 becomes "3".
            Object ptype = meta.get("im.ptype");
            return ptype == null ? null : String.valueOf(ptype);
        }

        @Override
        public String getType() {
            return meta.getString("im.type");
        }

        @Override
        public String signQuery(String query) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                // The key is the UTF-8 bytes of im.secret; a missing secret throws here and ends
                // in the null return below.
                mac.init(new SecretKeySpec(getSecret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                byte[] sign = mac.doFinal(query.getBytes(StandardCharsets.UTF_8));
                // The result is the query plus &sign= and the base64 of the 32-byte MAC in the
                // URL-safe alphabet, with no line breaks or padding, so the signature is always 43
                // characters: a=1 becomes a=1&sign= followed by those 43.
                return query + "&sign=" + Base64.encodeToString(sign, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            } catch (Exception e) {
                // Any failure, including a null query or secret, yields null rather than an
                // unsigned query.
                return null;
            }
        }
    }

    /**
     * The host app as notifications show it: its icon and label; its package name is the id of the
     * notification channel (getDescription) and its label the channel's name (getUrl).
     */
    private static final class AppStyle implements NotificationStyle {
        private final Context context;

        AppStyle(Context context) {
            // The application context is kept, so holding this object never pins an activity.
            this.context = context.getApplicationContext();
        }

        @Override
        public int getIconResId() {
            return context.getApplicationInfo().icon;
        }

        @Override
        public String getName() {
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }

        @Override
        public String getDescription() {
            return context.getPackageName();
        }

        @Override
        public String getUrl() {
            // The channel name repeats getName, the app's label.
            return getName();
        }

        @Override
        public String getSummaryText() {
            return null;
        }
    }

    /** Keeps the last locale context, whose resources the SDK's screens use. */
    private static final class LocaleConfig implements LocaleConfigProvider {
        /**
         * Only the latest context is kept; each call replaces it, and a null locale clears it.
         */
        private Context localeContext;

        @Override
        public Context createLocaleContext(Context context, Locale locale) {
            if (locale == null) {
                localeContext = null;
                return context;
            }
            // Copies the current configuration so the passed context's own resources keep the
            // host's language.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            localeContext = context.createConfigurationContext(configuration);
            return localeContext;
        }

        @Override
        public Resources getLocaleResources(Resources resources) {
            // Before any locale is set, or after a null one, the caller's own resources come back
            // unchanged.
            return localeContext != null ? localeContext.getResources() : resources;
        }
    }
}
