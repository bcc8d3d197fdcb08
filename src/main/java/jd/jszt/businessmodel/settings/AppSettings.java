package jd.jszt.businessmodel.settings;

import android.content.Context;

import java.util.Locale;

/**
 * Settings shared across the chat modules and looked up through ServiceLocator.
 */
public interface AppSettings {
    /**
     * 读取当前应用环境
     *
     * @param context 任意{@link Context}
     */
    void loadLocale(Context context);

    /**
     * In AppSettingsImpl this is a normalized tag such as "en_US"; see LocaleUtils.normalize.
     */
    String getLocaleTag();

    /**
     * 更新语言环境
     *
     * @param locale {@link Locale}
     */
    void setLocale(Locale locale);

    Locale getLocale();

    /**
     * 设置基准时间
     *
     * @param baseTime 无依赖性时间
     */
    void setBaseTime(final long baseTime);

    /**
     * 获取按基准时间推算的当前时间
     *
     * @return 当前时间
     */
    long getElapsedTime();

    /**
     * 启动IM
     *
     * @param appCtx {@link Context}
     */
    void initChat(Context appCtx);

    /**
     * Reads the first-run, reminded and silent-mode flags under keys built from the current
     * account pin. Call it again after the account changes.
     */
    void loadFlags(Context context);

    /**
     * 是否是用户首次进入应用
     *
     * @return 启动状态
     */
    boolean isFirstRun();

    /**
     * 当日首次点击后续消息提醒
     *
     * @return 提醒
     */
    boolean isReminded();

    /**
     * 引用计数，任意引用应在退出时注销
     */
    void increaseRefCount();

    /**
     * 引用计数，任意引用应在退出时注销
     */
    void decreaseRefCount();

    /**
     * In AppSettingsImpl only the value 1 makes isMainApp true.
     */
    void setAppType(int type);

    /**
     * @return 是否是主应用
     */
    boolean isMainApp();

    /**
     * 无引用
     *
     * @return 空闲
     */
    boolean isIdle();

    /**
     * 设置凌晨免打扰的屏蔽消息弹窗标志位
     * @param silentMode 屏蔽标志位
     */
    void setSilentMode(boolean silentMode);

    /**
     * @return 如果判断为在凌晨免打扰时间，则返回true
     */
    boolean isSilentMode();
}
