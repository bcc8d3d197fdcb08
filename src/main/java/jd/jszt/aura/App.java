/*
 * At process start, initializes the library with the application context and then registers an
 * AppCallbacks bound to this Application as the login configuration.
 */
package jd.jszt.aura;

import android.app.Application;

import jd.jszt.cservice.LoginConfigHolder;
import jd.jszt.cservice.thlib.LibInitializer;

public final class App extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        LibInitializer.init(getApplicationContext());
        LoginConfigHolder.setConfig(new AppCallbacks(this));
    }

}
