/*
 * Keeps one process-wide Context in a static field and lets subclasses react to it. attachContext
 * stores the context before calling onContextAttached, so the hook can already read it through
 * getAppContext.
 */
package jd.jszt.jimcore.context;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("HandlerLeak")
public abstract class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public final void attachContext(Context context) {
        AppContextHolder.appContext = context;
        onContextAttached(context);
    }


    /**
     * Returns null until attachContext has been called; a later call replaces the stored context.
     */
    public static Context getAppContext() {
        return appContext;
    }

    protected abstract void onContextAttached(Context paramContext);
}
