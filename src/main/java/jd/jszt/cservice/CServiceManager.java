/*
 * Performs one-time chat SDK startup and keeps a locale-wrapped application context for the rest
 * of the module. init wraps the context in the saved locale and stores it with the provider. It
 * then sets up logging, caching and activity tracking on the caller's thread, and starts InitTask
 * on a new thread for the slower setup. wrapContext, getAppId, setLocale and wrapResources all
 * read what init stored, so init must run first.
 */
package jd.jszt.cservice;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;

import jd.jszt.businessmodel.cache.CacheLifecycle;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.util.AppForegroundWatcher;
import jd.jszt.common.log.Logger;
import jd.jszt.cservice.config.LocaleConfigProvider;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcorewrapper.JimCoreInitializer;

public final class CServiceManager {

    private static LocaleConfigProvider configProvider;

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void init(Context context, LocaleConfigProvider configProvider) {
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        context = configProvider.createLocaleContext(context, appSettings.getLocale());
        // Stored before the later steps, so any of them that reads getAppId or wrapContext gets
        // the wrapped context.
        CServiceManager.appContext = context;
        CServiceManager.configProvider = configProvider;
        // Cleared so the next getAppId reads the meta-data from the new context rather than
        // returning a value cached by an earlier init.
        appId = null;
        new JimCoreInitializer().attachContext(context);
        ChatModelManager.registerMessages();
        Logger.init(context);
        registerLifecycleCallbacks(context);
        CacheLifecycle cacheLifecycle = ServiceLocator.get(CacheLifecycle.class);
        cacheLifecycle.init(context, true);
        // Started on a plain thread, so download, notifier and sync setup may still be running
        // after init returns.
        new Thread(new InitTask(context, appSettings)).start();
    }

    public static void setLocale(Locale locale) {
        if (appContext != null) {
            appContext = configProvider.createLocaleContext(appContext, locale);
        }
    }

    // On API 16 the given context is used unchanged.
    public static Context wrapContext(Context base) {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN ? base :
                appContext == null ? base : appContext;
    }

    public static Resources wrapResources(Resources resources) {
        return configProvider.getLocaleResources(resources);
    }

    private static AppForegroundWatcher lifecycleCallbacks;

    private CServiceManager() {}

    private static volatile String appId;
    /**
     * Double-checked lazy load on a volatile field. When the manifest meta-data has no im.appId
     * entry, the field stays null and every call repeats the lookup under the lock.
     */
    public static String getAppId() {
        if (appId != null) {
            return appId;
        }
        synchronized (CServiceManager.class) {
            if (appId != null) {
                return appId;
            }
            ApplicationInfo appInfo = getAppInfo();
            if (appInfo != null && appInfo.metaData != null) {
                appId = appInfo.metaData.getString("im.appId");
            }
            return appId;
        }
    }

    /**
     * Yields null before init has stored a context or when the package lookup throws, so getAppId
     * then returns null.
     */
    @Nullable
    private static ApplicationInfo getAppInfo() {
        try {
            Context context = CServiceManager.appContext;
            if (context == null) {
                return null;
            }
            return context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {

        }
        return null;
    }

    private static void registerLifecycleCallbacks(Context context) {
        // Activity tracking is installed only when the tertiary provider's name is sdk_th_recent
        // and the context is itself an Application. The watcher is built once and reused on later
        // calls.
        if (!TextUtils.equals(ChatModelRegistry.getTertiaryProvider().getName(),
                "sdk_th_recent")) {
            return;
        }
        if (context instanceof Application) {
            Application app = (Application) context;
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new AppForegroundWatcher(app);
            }
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
