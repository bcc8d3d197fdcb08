/*
 * Keeps an application context given through init or setContext. saveSetting always stores the
 * value through ConversationService, but sends the broadcast only once a context has been set.
 */
package jd.jszt.recent;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jd.jszt.recent.api.ConversationService;
import jd.jszt.recent.api.SettingSync;
import jd.jszt.servicelocator.ServiceLocator;

/**
 * Stores the user's shield setting ("userShield", the one setting the server pushes) and sends it to
 * the host as the "result" of the bundle's local broadcast.
 */
public class SettingSyncImpl implements SettingSync {
    private Context context;

    @Override
    public final void init(Context context) {
        setContext(context);
    }

    @Override
    public final void setContext(Context context) {
        // Only the application context is kept, so the field does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void saveSetting(String value) {
        ServiceLocator.get(ConversationService.class).setUserSetting("userShield", value);
        if (context != null) {
            Intent intent = new Intent("event-from-bundle-icssdk");
            intent.putExtra("result", value);
            // LocalBroadcastManager delivers only to receivers registered within this app's
            // process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
