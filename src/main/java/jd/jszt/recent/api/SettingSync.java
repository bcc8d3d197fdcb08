/*
 * Implemented by SettingSyncImpl; it needs a context before saveSetting can broadcast.
 */
package jd.jszt.recent.api;

import android.content.Context;

/**
 * Hands a setting value that the server sent on to the host app.
 */
public interface SettingSync {

    void init(Context context);

    void setContext(Context context);

    void saveSetting(String value);
}
