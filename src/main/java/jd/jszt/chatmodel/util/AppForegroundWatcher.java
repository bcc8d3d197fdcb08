/*
 * Counts activities that are started but not yet stopped, and mutes the Notifier while that count
 * is positive. It unmutes the Notifier when the count falls to zero or below. Only
 * onActivityStarted and onActivityStopped act; the other lifecycle callbacks are empty. An
 * instance takes effect only once registered as activity lifecycle callbacks with the Application.
 */
package jd.jszt.chatmodel.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jd.jszt.chatmodel.notify.Notifier;
import jd.jszt.common.log.Logger;
import jd.jszt.servicelocator.ServiceLocator;

/**
 * APP前后台切换监听
 */
public final class AppForegroundWatcher implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    /**
     * Started-minus-stopped count. For example, two activities started and then one stopped leaves
     * 1, which keeps notifications muted.
     */
    private int activeCount;

    public AppForegroundWatcher(Application app) {
        application = app;
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState){}
    @Override
    public final void onActivityStarted(@NonNull Activity activity){
        incrementActive();
        Logger.info("AppForegroundWatcher","info: ,mActiveCount:"+activeCount);
    }
    @Override
    public final void onActivityResumed(@NonNull Activity activity){}
    @Override
    public final void onActivityPaused(@NonNull Activity activity){}
    @Override
    public final void onActivityStopped(@NonNull Activity activity){
        decrementActive();
        Logger.info("AppForegroundWatcher","info: ,mActiveCount:"+activeCount);
    }
    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState){}
    @Override
    public final void onActivityDestroyed(@NonNull Activity activity){}

    /**
     * setMuted(true) is repeated on every start while the count is positive, not only on the
     * first.
     */
    private void incrementActive() {
        activeCount++;
        if (activeCount > 0) {
            notifyForeground(true);
        }
    }

    private void decrementActive() {
        activeCount--;
        // Going from 2 to 1 makes no call; going from 1 to 0 calls setMuted(false).
        if (activeCount <= 0) {
            notifyForeground(false);
        }
    }

    private void notifyForeground(boolean isOnForeground) {
        Logger.info("AppForegroundWatcher","info: APP前后台切换，isOnForeground:"+isOnForeground+",mActiveCount:"+activeCount);
        //isOnForeground为true表示应用程序处于前台
        //isOnForeground为false表示应用程序处于后台
        ServiceLocator.<Notifier>get(Notifier.class).setMuted(isOnForeground);
    }

}
