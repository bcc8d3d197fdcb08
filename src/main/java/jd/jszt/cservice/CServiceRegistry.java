/*
 * Keeps process-wide static hooks that host code installs through setters and other code reads
 * back, so each getter returns whatever was last set, or null before any set. Only the theme
 * client has a built-in fallback; the toolbar-action and tool-list lookups give null when no
 * provider is installed.
 */
package jd.jszt.cservice;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

import jd.jszt.cservice.tool.ToolItem;
import jd.jszt.cservice.toolbar.ToolbarActionHolder;
import jd.jszt.im.config.BaseConfig;
import jd.jszt.im.config.DefaultConfigSource;
import jd.jszt.im.model.ChatTheme;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.im.hook.ImCallback;
import jd.jszt.im.hook.ImEnvironment;

public final class CServiceRegistry {

    private CServiceRegistry() {}

    private static ChatSessionSource sessionSource;
    public static void setSessionSource(ChatSessionSource source) {
        sessionSource = source;
    }

    private static ImCallback imCallback;
    public static void setImCallback(ImCallback callback) {
        imCallback = callback;
    }

    private static BaseConfig.Factory clientFactory;
    public static void setClientFactory(BaseConfig.Factory factory) {
        clientFactory = factory;
    }

    private static ToolbarActionHolder.Provider messageFilter;
    public static void setMessageFilter(ToolbarActionHolder.Provider messageFilter) {
        CServiceRegistry.messageFilter = messageFilter;
    }

    private static ToolItem.Provider listProvider;
    public static void setListProvider(ToolItem.Provider listProvider) {
        CServiceRegistry.listProvider = listProvider;
    }

    private static ImEnvironment imEnv;
    public static void setImEnv(ImEnvironment env) {
        imEnv = env;
    }

    public static ChatSessionSource getSessionSource() {
        return sessionSource;
    }

    public static ImCallback getImCallback() {
        return imCallback;
    }

    /**
     * Without a registered factory this builds a ThemeConfig over DefaultConfigSource; with one,
     * the factory result is cast to ThemeConfig, so a factory returning another BaseConfig type
     * throws ClassCastException here.
     */
    public static ThemeConfig createClient(Context context) {
        if (clientFactory == null) {
            return new ThemeConfig(new DefaultConfigSource(context));
        } else {
            return (ThemeConfig) clientFactory.create(context);
        }
    }

    /**
     * Returns null rather than an empty list when no provider is set, so callers must null-check
     * before iterating.
     */
    @Nullable
    public static List<ToolbarActionHolder> filterMessages(ChatTheme client) {
        if (messageFilter == null) return null;
        return messageFilter.getActions(client);
    }

    /**
     * Same null-when-unset rule as filterMessages.
     */
    public static List<ToolItem<ToolItem.Action>> getListProvider() {
        if (listProvider == null) return null;
        return listProvider.getItems();
    }

    public static ImEnvironment getImEnv() {
        return imEnv;
    }

}
