/*
 * Turns a JSON command string into calls on the chat, conversation and settings services. dispatch
 * decodes the string into CommandParams, stops early for two logout entry values, then switches on
 * the command name and calls one static handler per command. Handlers reach their services through
 * ServiceLocator and keep no state of their own; some need an app id or a connected state and
 * either do nothing or start a login otherwise.
 */
package jd.jszt.cservice.command;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.service.ChatService;
import jd.jszt.chatmodel.http.model.prefs.SwitchKeys;
import jd.jszt.chatmodel.util.SessionKeys;
import jd.jszt.util.json.JsonCodec;
import jd.jszt.common.log.Logger;
import jd.jszt.common.prefs.PreferenceUtils;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.cservice.CServiceManager;
import jd.jszt.cservice.ChatModelRegistry;
import jd.jszt.cservice.ServiceRouter;
import jd.jszt.jimcore.core.state.ConnectionConfig;
import jd.jszt.jimcorewrapper.account.AccountInfo;
import jd.jszt.recent.api.ConversationService;
import jd.jszt.recent.api.SettingSync;
import jd.jszt.recent.contact.api.ContactDao;
import jd.jszt.recent.data.db.RecentResultBuilder;

import org.json.JSONObject;

public final class CommandHandler {

    /**
     * One flat holder for the fields of every command; each command reads only its own fields and
     * ignores the rest. mute and centerState start at -1 so an absent value can be told apart,
     * while the switch fields default to 0.
     */
    private final static class CommandParams extends AbstractEntry {
        @Expose
        @SerializedName("body")
        public SerializableStub body;
        @Expose
        @SerializedName("mute")
        public int mute = -1;

        @Expose
        @SerializedName("centerState")
        public int centerState = -1;

        @Expose
        @SerializedName("revoke_switch")
        public int revokeSwitch;

        @Expose
        @SerializedName("read_switch")
        public int readSwitch;

        @Expose
        @SerializedName("auto_translate")
        public int autoTranslate;


        @Expose
        @SerializedName("userShieldSwitch")
        public int userShieldSwitch;
    }

    private final String loadSessionsCmd = "load_sessions";
    private final String removeSessionCmd = "remove_session";
    private final String clearSessionsCmd = "clear_sessions";
    private final String getUnreadCountCmd = "get_unread_count";
    private final String muteSessionCmd = "mute_session";
    private final String allReadSessionsCmd = "all_read_sessions";
    private final String centerStateCmd = "center_state";
    private final String readSwitchCmd = "read_switch";
    private final String revokeSwitchCmd = "revoke_switch";
    private final String autoTranslateCmd = "auto_translate";
    private final String logoutCmd = "logout";
    private final String getUserShieldSwitchCmd = "getUserShieldSwitch";
    private final String setUserShieldSwitchCmd = "setUserShieldSwitch";
    private final String popWindowNotifyClickCmd = "pop_window_notify_click";

    //start handle each command----------------------------------------
    private static void loadSessions(Context context, String pin) {
        Logger.info("TTT"," MessageCenterEntry   getRecentList start ");
        // Every known contact is copied into a plain list; when the map is null or empty the list
        // stays empty, and an empty result is still built and broadcast.
        ConcurrentHashMap contacts = ServiceLocator.get(ContactDao.class).getAllContacts();
        ArrayList sources = new ArrayList<>();
        if (contacts != null && !contacts.isEmpty()) {
            Collection values = contacts.values();
            if (values != null) {
                sources.addAll(values);
            }
            Logger.info("TTT"," MessageCenterEntry   getRecentList not null ");
        }
        // The result goes back as a local broadcast with this action and the built list under the
        // "result" extra, so it is delivered only inside this app's process.
        Intent intent = new Intent("event-from-bundle-icssdk");
        String recentList = ServiceLocator.get(RecentResultBuilder.class).build("list_from_local",
                9, sources);
        intent.putExtra("result" , recentList);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Logger.info("TTT"," MessageCenterEntry   getRecentList end");
        // Login with the command's pin is started only after the local list has been broadcast.
        ServiceRouter.login(pin);
    }

    private static void refreshUnreadCount() {
        ServiceLocator.get(ChatService.class).requestUnreadCount();
    }

    private static void removeSession(Context context, String pin, String venderId) {
        ServiceLocator.get(SettingSync.class).init(context);

        String appId = CServiceManager.getAppId();
        if (!TextUtils.isEmpty(appId)) {
            // Sessions are keyed by pin, app id and vender id together; without an app id no key
            // can be built, so the removal is skipped.
            final String sessionKey = SessionKeys.buildTripleKey(pin, appId , venderId);
            ServiceLocator.get(ConversationService.class).deleteSession(sessionKey);
        }
    }

    private static void muteSession(Context context, String pin, String venderId, int mute) {

        String appId = CServiceManager.getAppId();
        if (!TextUtils.isEmpty(appId)) {
            ConversationService conversationService = ServiceLocator.get(ConversationService.class);
            ServiceLocator.get(SettingSync.class).init(context);
            // Only mute == 1 mutes; any other value, e.g. 0 or 2, unmutes. The -1 "not given" case
            // is filtered out in dispatch before this call.
            conversationService.setMute(SessionKeys.buildTripleKey(pin, appId, venderId) , 1 == mute);
        }
    }

    private static void markAllRead() {
        ServiceLocator.get(ConversationService.class).markAllRead();
    }

    private static void setCenterState(int state) {
        ServiceLocator.get(AppSettings.class).setAppType(state);
    }

    private static void setRevokeSwitch(Context context, int state) {
        // The state is stored as a long under a key scoped to the logged-in user's pin, and
        // loadFlags is called only after the write, so it can see the new value.
        PreferenceUtils.putLong(context, SwitchKeys.userKey(AccountInfo.getMyPin()), SwitchKeys.firstSwitchKey(), (long) state);
        ServiceLocator.get(AppSettings.class).loadFlags(context);
    }

    private static void setReadSwitch(Context context, int state) {
        PreferenceUtils.putLong(context, SwitchKeys.userKey(AccountInfo.getMyPin()), SwitchKeys.secondSwitchKey(), (long) state);
        ServiceLocator.get(AppSettings.class).loadFlags(context);
    }

    private static void setAutoTranslate(int state) {
        // Only a value of 1 turns the mode on; 0 or any other value turns it off.
        ServiceLocator.get(AppSettings.class).setSilentMode(1 == state);
    }

    private static void getUserShield() {
        ServiceLocator.get(ConversationService.class).getUserSetting("userShield");
    }

    private static void setUserShield(int userShieldSwitch) {
        ServiceLocator.get(ConversationService.class).setUserSetting("userShield", String.valueOf(userShieldSwitch));
    }

    private static void popWindowNotifyClick(Context context, String venderId) {
        try {
            String businessCode = ChatModelRegistry.getTertiaryProvider().getName();

            JSONObject object = new JSONObject();
            // The pin comes from AccountInfo.getPin, not from the command, and the entry from the
            // tertiary provider's name.
            object.put("pin", AccountInfo.getPin());
            object.put("entry", businessCode);
            object.put("venderId", venderId);
            String info = object.toString();
            Logger.debug("CommandEntry", "onClickPopWindowNotify: " + info);
            ServiceRouter.openChatting(context, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //end handle each command----------------------------------------


    public static void dispatch(Context context, String jsonResult) {
        // Decoded straight with the codec rather than through AbstractEntry.fromJson, so the pin
        // keeps its original case; a null result ends the dispatch with no effect.
        CommandParams params = JsonCodec.getInstance().fromJson(jsonResult, CommandParams.class);
        if (params == null) {
            return;
        }

        // These two entry values mean logout whatever the command field holds, and they are
        // checked before the command.
        if (TextUtils.equals(params.entry, "sdk_th_logout") || TextUtils.equals(params.entry, "sdk_id_logout")) {
            ServiceRouter.logout();
            return;
        }

        final String pin = params.pin;
        // command must be non-null, since switching on a null String throws NullPointerException;
        // names that match no case are ignored.
        switch (params.command) {
            case "load_sessions":
                loadSessions(context, pin);
                break;

            case "remove_session":
                removeSession(context, pin, params.venderId);
                break;

            case "clear_sessions":
                break;

            case "mute_session":
                if (-1 == params.mute) {
                    break;
                }
                muteSession(context, pin, params.venderId, params.mute);
                break;

            case "get_unread_count":
                refreshUnreadCount();
                break;

            case "all_read_sessions":
                markAllRead();
                break;

            case "center_state":
                // -1 is the initial value, so it means centerState was absent from the JSON and
                // the app type is left unchanged.
                if (-1 == params.centerState) {
                    break;
                }
                setCenterState(params.centerState);
                break;

            case "read_switch":
                // No -1 guard here: a missing read_switch decodes to 0 and that 0 is stored.
                setReadSwitch(context, params.readSwitch);
                break;

            case "revoke_switch":
                setRevokeSwitch(context, params.revokeSwitch);
                break;

            case "auto_translate":
                setAutoTranslate(params.autoTranslate);
                break;

            case "getUserShieldSwitch":
                // The setting is queried only when the connection state is 8; in any other state a
                // login with the command's pin is started instead, and the query is not repeated
                // here.
                if (ConnectionConfig.getState() == 8)
                    getUserShield();
                else
                    ServiceRouter.login(params.pin);
                break;

            case "setUserShieldSwitch":
                setUserShield(params.userShieldSwitch);
                break;

            case "pop_window_notify_click":
                popWindowNotifyClick(context, params.venderId);
                break;

            case "logout":
                //用户登出
                ServiceRouter.logout();
                break;
        }
    }


}
