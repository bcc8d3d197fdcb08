/*
 * Turns an incoming Intent into chat actions. route takes the parameters bundle. Bundles not
 * tagged as customer-service business are checked only for a logout request. Customer-service
 * bundles go to routeBundle, which parses the data JSON, opens the per-pin databases and reloads
 * the locale. It then either hands the JSON to CommandHandler or logs in and opens
 * ActivityChatting.
 */
package jd.jszt.cservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import jd.jszt.businessmodel.ChatDatabaseInitializer;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.common.log.Logger;
import jd.jszt.cservice.command.AbstractEntry;
import jd.jszt.cservice.command.CommandHandler;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.jimcore.core.CoreDatabaseInitializer;
import jd.jszt.jimcore.core.crypto.CipherUtil;
import jd.jszt.jimcorewrapper.service.ServiceManager;
import jd.jszt.jimtraffic.updownload.database.UpDownLoadDatabaseInitializer;
import jd.jszt.jimui.activity.ActivityChatting;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceRouter {

    private static final String TAG = "f";

    public static final String ACTION_SERVICE = "action.service";
    private static final String KEY_ENTRY = "entry";
    public static final String ACTION_COMMAND = "action.command";
    private static final String KEY_PARAMETERS = "parameters";
    private static final String KEY_BUSINESS = "business";
    private static final String BUSINESS_CUSTOMER_SERVICE = "business.customerService";

    private static final String KEY_CATEGORY = "category";
    private static final String KEY_DATA = "data";
    private static final String KEY_EXTRA = "extra";

    private static final String KEY_PIN = "pin";
    private static final String ACTION_LOGOUT = "actionLogout";

    /**
     * Does nothing for a null intent or for one without a parameters bundle.
     */
    public static void route(Context context, @Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle parameters = intent.getBundleExtra(KEY_PARAMETERS);
        if (parameters == null) {
            return;
        }
        String business = parameters.getString(KEY_BUSINESS);
        if (!BUSINESS_CUSTOMER_SERVICE.equals(business)) {
            logoutIfRequested(parameters);
            return;
        }
        routeBundle(context, parameters);
    }

    /**
     * Logout runs only when the action string is exactly actionLogout; any other value is ignored.
     */
    private static void logoutIfRequested(@NonNull Bundle parameters) {
        String action = parameters.getString("action");
        if (ACTION_LOGOUT.equals(action)) {
            logout();
        }
    }

    /**
     * category and data must both be present, and data must parse into an AbstractEntry, or
     * nothing happens. Databases and locale are prepared before the switch, so an unknown category
     * still opens them.
     */
    private static void routeBundle(Context context, Bundle parameters) {
        String category = parameters.getString(KEY_CATEGORY);
        if (category == null) return;

        String data = parameters.getString(KEY_DATA);
        if (data == null) return;

        parameters.getString("source");

        AbstractEntry entry = AbstractEntry.fromJson(data, AbstractEntry.class);
        if (entry == null) return;

        initModules(context, entry.pin);
        refreshConfig(context);

        switch (category) {
            case ACTION_COMMAND:
                new CommandHandler().dispatch(context, data);
                break;
            case ACTION_SERVICE:
                // A service request with an empty entry value neither logs in nor opens the chat.
                if (!TextUtils.isEmpty(entry.entry)) {
                    login(entry.pin);
                    openChatting(context, data);
                }
                break;
        }
    }

    /**
     * An empty pin is logged and ignored. The password passed to startSession is derived from the
     * pin by CipherUtil.encrypt, and any exception from encryption or session start is logged
     * rather than thrown.
     */
    public static void login(String pin) {
        if (TextUtils.isEmpty(pin)) {
            Logger.error(TAG, "login: pin should not be null");
            return;
        }
        try {
            String password = CipherUtil.encrypt(pin, "YOUR_PIN_CIPHER_KEY");
            ServiceManager.getInstance().startSession(pin, CServiceManager.getAppId(), password);
        } catch (Exception e) {
            Logger.error(TAG, "login: ", e);
        }
    }

    public static void logout() {
        ServiceManager.getInstance().enableNetwork();
    }

    /**
     * Requires pin and entry and throws IllegalArgumentException without them. It then copies
     * every non-null value into JSON: Strings and Integers keep their type, and anything else
     * becomes its toString. Example: {pin=a, entry=b, n=3, vip=true} becomes
     * {"pin":"a","entry":"b","n":3,"vip":"true"}.
     */
    private static void dispatchBundle(Context context, Bundle parameters) {
        String pin = parameters.getString("pin");
        if (pin == null) throw new IllegalArgumentException("pin should not be null");

        String businessId = parameters.getString("entry");
        if (businessId == null) throw new IllegalArgumentException("entry should not be null");

        JSONObject json = new JSONObject();
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            if (value != null) {
                try {
                    if (value instanceof String) {
                        json.put(key, value);
                    } else if (value instanceof Integer) {
                        json.put(key, (int) value);
                    } else {
                        json.put(key, value.toString());
                    }
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }

        initModules(context, pin);
        login(pin);
        openChatting(context, json.toString());
    }



    /**
     * Does nothing for an empty pin. Otherwise it opens the core, chat and up/download databases
     * for that pin, using the locale-wrapped application context.
     */
    private static void initModules(Context context, @Nullable String pin) {
        if (TextUtils.isEmpty(pin)) return;
        Context appContext = CServiceManager.wrapContext(context.getApplicationContext());
        CoreDatabaseInitializer.initDatabase(appContext, pin);
        ChatDatabaseInitializer.initDatabase(appContext, pin);
        UpDownLoadDatabaseInitializer.openDatabase(appContext, pin);
    }

    /**
     * Reloads the saved locale and pushes it to CServiceManager, so its stored context is
     * rewrapped in that locale.
     */
    private static void refreshConfig(Context context) {
        context = context.getApplicationContext();
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        settings.loadLocale(context);
        CServiceManager.setLocale(settings.getLocale());
    }

    /**
     * Updates the settings and the stored context in one call, so both hold the same locale.
     */
    private static void applyLocale(Locale locale) {
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        settings.setLocale(locale);
        CServiceManager.setLocale(locale);
    }

    public static void openChatting(Context context, String command) {
        Intent intent = new Intent(context, ActivityChatting.class);

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The command string is nested: it sits under the key data inside a bundle placed in the
        // intent extra named extra.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DATA, command);

        intent.putExtra(KEY_EXTRA, bundle);
        context.startActivity(intent);
    }

    private ServiceRouter() {}
}
